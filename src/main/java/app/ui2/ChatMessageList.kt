/*
 * Shows one conversation's thread and its composer. ChatMessageList keeps the loaded messages, the
 * draft, the selected message and the sheet flags in Compose state, reads the newest page on
 * opening and again whenever the reload counter rises, and merges that page into what it already
 * holds. Each message is drawn by MessageBubble, decrypted first when it carries e2e data. The
 * picture picker, the voice recorder and the send button all go through the local send helper, and
 * the two UsersOfMessage sheets sit over the whole column.
 */
package app.ui2

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.call.E2EManager
import app.icons.AppIcon
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ReadersResponse
import com.sybenix.app.data.ReactorsResponse
import kotlinx.coroutines.launch

/**
 * A conversation's messages, oldest first (older pages on request), and the field that sends a text.
 * A long press on a message opens the reaction picker (ChatMessageContent; on an own message also
 * who read it), a tap on its reactions shows who reacted. Beside the field: a picture from the
 * picker and a voice note held on the microphone; above it the @mention suggestions and the
 * typed link's preview.
 */
@Composable
fun ChatMessageList(vm: MainViewModel, conversation: Conversation) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val messages = remember(conversation.id) { mutableStateListOf<ChatMessage>() }
    val hasMore = remember(conversation.id) { mutableStateOf(false) }
    val draft = remember(conversation.id) { mutableStateOf("") }
    // The newest page is read again after a reaction, so the bubbles show the new counts.
    val reload = remember(conversation.id) { mutableIntStateOf(0) }
    // The message whose picker or lists are open.
    val selected = remember(conversation.id) { mutableStateOf<ChatMessage?>(null) }
    // These are not keyed by conversation.id, so they keep their values when the conversation
    // changes, while selected is reset; each sheet and the inline picker also need a non-null
    // selected message to appear.
    val showPicker = remember { mutableStateOf(false) }
    val showReaders = remember { mutableStateOf(false) }
    val showReactors = remember { mutableStateOf(false) }

    // Rerun on opening a conversation and on every reload increment; a failed load (null page)
    // leaves the list as it is.
    LaunchedEffect(conversation.id, reload.intValue) {
        val page = vm.loadMessages(conversation.id) ?: return@LaunchedEffect
        val newest = page.messages.associateBy { it.id }
        // Held messages whose id is in the new page are replaced by the page's copy, so new
        // reaction counts show. Example: holding ids 1–80 and getting a page of 31–81 keeps 1–30
        // and yields 1–81 sorted by id.
        val older = messages.filter { it.id !in newest }
        messages.clear()
        messages.addAll((older + page.messages).sortedBy { it.id })
        // hasMore is set only on the first load of a conversation, where a full page of 50
        // suggests more exist. Later reloads leave it to the older-page loader.
        if (reload.intValue == 0) hasMore.value = page.messages.size >= 50
    }

    val linkDraft = rememberLinkPreview(vm, draft.value)
    // Media sends pass empty text, so the draft's link preview is attached only to text. A null
    // result from the server sends nothing and keeps the draft.
    fun send(media: com.sybenix.app.data.MediaItem?, text: String) {
        scope.launch {
            vm.sendChatText(conversation, text, media, linkDraft.preview.takeIf { text.isNotEmpty() })?.let { sent ->
                if (messages.none { it.id == sent.id }) messages.add(sent)
                // Only text sends clear the draft, so sending a picture while typing keeps the
                // typed text.
                if (text.isNotEmpty()) draft.value = ""
            }
        }
    }
    // A cancelled pick gives a null uri and does nothing. Encrypted conversations seal the picture
    // before sending, and a failed load sends nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) scope.launch { (if (conversation.encrypted) vm.loadSealedMediaItem(uri) else vm.loadMediaItem(uri))?.let { send(it, "") } }
    }
    // The permission result is ignored here; the launcher is handed to VoiceRecorder.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    val recorder = remember { AudioRecorder(context) }
    // Null while not recording. VoiceRecorder sets it through its callback, and a non-null value
    // shows the recording caption above the field.
    val recordingSince = remember { mutableStateOf<Long?>(null) }
    // Opened, and when a newer message is added (sent, or read in again), the list shows the newest; older pages keep the place.
    val listState = rememberLazyListState()
    // When hasMore is true the load-more button is item 0, so the last message sits one index
    // later. Example: 50 messages with hasMore gives index 50. The effect is keyed on the last id,
    // so prepending older pages does not scroll.
    LaunchedEffect(messages.lastOrNull()?.id) { if (messages.isNotEmpty()) listState.scrollToItem(messages.size - 1 + if (hasMore.value) 1 else 0) }

    // The Box lets the two user sheets stack over the thread and the composer.
    Box(Modifier.fillMaxSize()) {
    Column(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState, contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (hasMore.value) item {
                ActionButton(strings.loadMore(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                    // The loader is handed the message list and the hasMore state themselves, so
                    // it updates them in place.
                    scope.launch { MessagePageLoader(messages, vm, conversation.id, hasMore).invokeSuspend() }
                }
            }
            // The bubble shows the decrypted copy, but selected and ChatMessageContent get the
            // stored message.
            items(messages, key = { it.id }) { message ->
                MessageBubble(if (message.e2e != null) E2EManager.decryptMessage(conversation.id, message) else message, conversation.isGroup, vm,
                    onLongPress = { selected.value = message; showPicker.value = !showPicker.value },
                    onReactions = { selected.value = message; showReactors.value = true })
                // A long press toggles the picker. If the picker is open on one message and
                // another is long-pressed, selection moves to the second message and the picker
                // closes.
                if (showPicker.value && selected.value?.id == message.id) {
                    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (message.mine) Alignment.End else Alignment.Start) {
                        // The callback opens or closes the reactors sheet and bumps reload. That
                        // rereads the newest page and, through its key, the reactors list.
                        ChatMessageContent(message, scope, vm, { expanded -> showReactors.value = expanded; reload.intValue++ }, showPicker, showReaders)()
                    }
                }
            }
        }
        // A picked suggestion replaces the whole draft.
        MentionSuggestions(vm, draft.value, Modifier.padding(horizontal = 8.dp), conversation.id.toString()) { draft.value = it }
        DraftLinkPreview(linkDraft)
        recordingSince.value?.let { Text(strings.recordingAudio, Modifier.padding(horizontal = 12.dp), style = AppTextStyles.captionStyle) }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            IconAction("ui_image") { picker.launch("image/*") }
            // Held: records; released: the clip is uploaded and sent (VoiceRecorder).
            Box(Modifier.size(44.dp).pointerInput(conversation.id) {
                // pointerInput is keyed on the conversation, so the press handler restarts when
                // the chat changes. Errors go to vm.showMessage. The duration uses Locale.US so
                // the decimal point stays a dot, e.g. 4 seconds gives "&duration=4.0".
                detectTapGestures(onPress = VoiceRecorder(context, permission, recorder, { vm.showMessage(it.toString(), true) }, strings,
                    { recordingSince.value = it }) { file, seconds ->
                    // In an encrypted chat the clip is sealed like a picture (AudioUploadJob's encrypted branch).
                    scope.launch { (if (conversation.encrypted) vm.loadSealedMediaItem(Uri.fromFile(file), "audio/mp4", String.format(java.util.Locale.US, "&duration=%.1f", seconds))
                        else vm.loadMediaClip(Uri.fromFile(file)))?.let { send(it, "") } }
                })
            }, contentAlignment = Alignment.Center) { AppIcon("ui_mic", 24.dp) }
            TextInputField(draft.value, { draft.value = it }, Modifier.weight(1f), placeholder = strings.messagePlaceholder())
            ActionButton(strings.submitLabel(), Modifier.padding(start = 8.dp)) { send(null, draft.value) }
        }
    }
        val message = selected.value
        // A sheet opens only for a selected message. Its close callback clears just its own flag.
        if (message != null && showReactors.value) UsersOfMessage(strings.reactionsTitle(), { showReactors.value = false }) {
            val reactors = remember(message.id) { mutableStateOf<ReactorsResponse?>(null) }
            // Also keyed on reload, so reacting while the sheet is open refreshes the list of who
            // reacted.
            LaunchedEffect(message.id, reload.intValue) { ReactionsLoader(vm, message.id, reactors).run() }
            reactors.value?.reactions.orEmpty().forEach { Text("${it.emoji}  ${it.user.displayName}", Modifier.padding(16.dp, 8.dp), style = AppTextStyles.body) }
        }
        if (message != null && showReaders.value) UsersOfMessage(strings.readByTitle(), { showReaders.value = false }) {
            val readers = remember(message.id) { mutableStateOf<ReadersResponse?>(null) }
            // Keyed only on the message, so the readers are read once per message while the sheet
            // stays open.
            LaunchedEffect(message.id) { LoadReadersTask(vm, message.id, readers).run() }
            readers.value?.readers.orEmpty().forEach { Text(it.displayName, Modifier.padding(16.dp, 8.dp), style = AppTextStyles.body) }
        }
    }
}

/** A sheet titled [title] listing the users of one message (who reacted, who read it). */
@Composable
private fun UsersOfMessage(title: String, onDismiss: () -> Unit, rows: @Composable () -> Unit) {
    BottomSheet(onDismiss) {
        Text(title, Modifier.padding(16.dp), style = AppTextStyles.heading)
        rows()
        androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))
    }
}

/**
 * One message: own ones to the right; in a group, others' carry the sender's name. A picture,
 * a voice note, a link's card and the reactions (a tap shows who reacted) follow the text.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MessageBubble(message: ChatMessage, inGroup: Boolean, vm: MainViewModel, onLongPress: () -> Unit, onReactions: () -> Unit) {
    // The outer column fills the width so that alignment can push own bubbles to the right.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (message.mine) Alignment.End else Alignment.Start) {
        // Bubbles are capped at 300 dp. The empty onClick leaves long press as the only gesture on
        // the bubble.
        Column(Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(14.dp))
            .background(if (message.mine) ColorPalette.accentSoft else ColorPalette.surface)
            .combinedClickable(onLongClick = onLongPress, onClick = {})
            .padding(horizontal = 12.dp, vertical = 8.dp)) {
            val sender = message.user
            val strings = LocalStrings.current
            if (inGroup && !message.mine && sender != null) Text(sender.displayName, style = AppTextStyles.captionStyle)
            message.media?.let { media ->
                if (media.kind == "audio") Text("\ud83c\udfa4 ${strings.voiceMessage}", style = AppTextStyles.body)
                else {
                    // A sealed picture (its key came in the sealed body) is opened into the cache first.
                    val opened = remember(media) { mutableStateOf<String?>(null) }
                    val context = LocalContext.current
                    // Only media with a key are opened. Until that finishes, opened is null and no
                    // image is drawn; media without a key use the thumbnail, or the url when the
                    // thumbnail is empty.
                    if (media.key != null) LaunchedEffect(media) { MediaTitleLoader(context, vm, media, false, opened) }
                    (if (media.key != null) opened.value else media.thumb.ifEmpty { media.url })?.let {
                        RemoteImage(it, Modifier.size(220.dp).clip(RoundedCornerShape(10.dp)))
                    }
                }
            }
            // A sealed message shows the lock placeholder instead of its text.
            if (message.isSealed) Text("\ud83d\udd12 ${strings.encryptedMessage}", style = AppTextStyles.body)
            else if (message.text.isNotEmpty()) Text(message.text, style = AppTextStyles.body)
            // A long press on the link card does the same as a long press on the bubble.
            LinkExtractor.previewFor(message)?.let { LinkPreviewCard(it, onLongPress) }
        }
        if (message.reactions.isNotEmpty()) {
            // A count is shown only above one. Example: three thumbs-up and one heart read "👍 3
            // ❤".
            Text(message.reactions.joinToString(" ") { if (it.count > 1) "${it.emoji} ${it.count}" else it.emoji },
                Modifier.clip(RoundedCornerShape(10.dp)).background(ColorPalette.surface).clickable(onClick = onReactions)
                    .padding(horizontal = 8.dp, vertical = 2.dp), style = AppTextStyles.captionStyle)
        }
    }
}
