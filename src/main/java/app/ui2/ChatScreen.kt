/*
 * Draws a conversation screen that switches between the message list and a settings page, plus the
 * encryption section and the toggle row that page uses. ChatScreen loads the conversation from the
 * view model into a state it owns. The notify toggle, the encryption toggle and the top-bar sheet
 * all write results back into that state, so the page redraws from the returned conversation.
 * ConversationDetails loads member keys separately and lists safety numbers through MemberRow.
 * SwitchRow only shows the checked value it is given, so a flip appears once the caller's state
 * changes.
 */
package app.ui2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.E2EManager
import app.icons.AppIcon
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import androidx.compose.material3.SwitchDefaults
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MemberKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Monospace caption used for the safety-number line in MemberRow, so the digits line up in
 * columns.
 */
val captionStyle = TextStyle(color = ColorPalette.muted, fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = FontFamily.Monospace, letterSpacing = 0.5.sp)

/**
 * Settings of one conversation: the first participant's card, a toggle and
 * the encryption details. Shows an empty state while the conversation is not loaded.
 */
@Composable
fun ChatScreen(vm: MainViewModel, conversationId: Int) {
    val strings = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // The MutableState is kept as an object, not only delegated, so the same holder can be handed
    // to ConversationSheetContent below.
    val conversationState = remember { mutableStateOf<Conversation?>(null) }
    var conversation by conversationState
    val context = LocalContext.current
    // The messages first; the settings below open from the top bar.
    var showSettings by remember { mutableStateOf(false) }

    // Keyed on conversationId, so the lookup reruns only when the id changes; an id missing from
    // the list leaves conversation null and the empty branch showing.
    LaunchedEffect(conversationId) {
        conversation = vm.conversations().firstOrNull { it.id == conversationId }
    }

    Column(Modifier.fillMaxSize()) {
        // The title is empty while the conversation is still null.
        TopBarWithBack(if (showSettings) strings.conversationSettingsTitle() else conversation?.let { ChatComposables2.title(it) } ?: "",
            onBack = { if (showSettings) showSettings = false else nav.pop() }) {
            // Call, mute and the conversation's page; a call asks for no permission it lacks.
            if (!showSettings) ConversationSheetContent(conversation, { id, video ->
                val granted = listOfNotNull(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA.takeIf { video })
                    .all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
                // With no loaded conversation the call request is silently dropped.
                conversation?.let { CallStartAction(id, video, it)(granted) }
            }, conversationId, scope, vm, strings, nav, conversationState)
            // The back action closes settings before popping, so this toggle and onBack together
            // form a two-level stack.
            ActionWithCount("ui_settings") { showSettings = !showSettings }
        }
        StormBanner(online = vm.isOnline())
        // Copied to a local val so the delegated state can be smart-cast to non-null in the
        // branches below.
        val current = conversation
        if (current == null) {
            // While online and not yet loaded, nothing is drawn under the banner.
            if(!vm.isOnline()){
                StormEmptyState()
            }
        } else if (!showSettings) {
            ChatMessageList(vm, current)
        } else {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 40.dp)) {
                // Only the first member gets a card; a conversation with no members shows just the
                // toggles.
                current.members.firstOrNull()?.let { card ->
                    Column(
                        Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        UserAvatar(card.username, card.avatar, 84.dp)
                        Text(card.displayName, style = AppTextStyles.display.copy(fontSize = 22.sp))
                        ActionButton(strings.viewProfile(), variant = ButtonVariant.Ghost, onClick = {
                            nav.openProfile(card)
                        })
                    }
                }
                SwitchRow(
                    strings.chatToggleTitle(),
                    strings.chatToggleCaption(),
                    current.notify, true, onCheckedChange = { checked ->
                        scope.launch { conversation = vm.setNotify(conversationId, checked) }
                    }
                )
                ConversationDetails(vm, current, onConv = { conversation = it })
            }
        }
    }
}

/**
 * Card for one key holder. When hasKey is true it gains an accent border, an accent name, and a
 * notice with an action button that runs onClick; otherwise onClick can never fire.
 */
@Composable
fun MemberRow(name: String, safetyNumber: String, hasKey: Boolean = false, onClick: () -> Unit = {}) {
    val strings = LocalStrings.current
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(ColorPalette.surface)
            .then(if (hasKey) Modifier.border(1.dp, ColorPalette.accent, RoundedCornerShape(12.dp)) else Modifier)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(name, style = AppTextStyles.body.copy(color = if (hasKey) ColorPalette.accent else ColorPalette.muted))
        Text(safetyNumber, style = captionStyle)
        if (hasKey) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the notice take the leftover width so the button keeps its
                // natural size.
                Text(strings.keyNotice(name),
                    Modifier.weight(1f), style = AppTextStyles.body.copy(fontSize = 12.sp))
                ActionButton(strings.keyAction(), variant = ButtonVariant.Ghost, onClick = onClick)
            }
        }
    }
}

/**
 * Encryption section. It toggles encryption through the view model and lists the current session's
 * safety number followed by every other member's.
 */
@Composable
fun ConversationDetails(vm: MainViewModel, conversation: Conversation, onConv: (Conversation) -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()

    var members by remember { mutableStateOf<List<MemberKey>>(emptyList()) }

    // Keyed on the id only, so a conversation replaced by onConv with the same id does not reload
    // the member keys.
    LaunchedEffect(conversation.id) {
        members = vm.memberKeys(conversation)
    }

    val myId = vm.getState()?.user?.id

    Column(Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        SectionLabel(strings.encryptionTitle().uppercase(), Modifier.padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 6.dp))
        // When encryption is unavailable, the caption gets a space and the unavailable text
        // appended and the switch is disabled. A null result from setEncrypted skips onConv, so
        // the switch stays at its old value.
        SwitchRow(strings.encryptionTitle(), strings.encryptionCaption() + if (conversation.encryptionAvailable) "" else " ${strings.encryptionUnavailable()}", conversation.encrypted, conversation.encryptionAvailable) { checked ->
            scope.launch { vm.setEncrypted(conversation, checked)?.let(onConv) }
        }

        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(strings.safetyNumbersTitle(), Modifier.padding(top = 6.dp), style = AppTextStyles.label)

            Text(strings.safetyNumbersHint(), style = AppTextStyles.body.copy(fontSize = 12.sp))
            // Own key first, then the keys of all other members.
            val ownKey = E2EManager.session?.pub
            // Without an E2E session, no own-key row is shown.
            if (ownKey != null) {
                MemberRow(strings.yourKey(), E2EManager.safetyNumber(ownKey))
            }

            // If the user id is unknown, no member is filtered out, so the own account can appear
            // among the others.
            members.filter { myId == null || it.userId != myId }.forEach { member ->
                val pub = member.public
                // A member without a public key shows a dash. The highlight depends only on
                // whether knownKeys holds the user id as a string, not on pub.
                MemberRow(member.username, pub?.let { E2EManager.safetyNumber(it) } ?: "—",
                    E2EManager.knownKeys.containsKey(member.userId.toString())) {
                    // The button does nothing for members with no public key.
                    pub?.let { E2EManager.rememberKey(member.userId, it) }
                }
            }
        }
    }
}


/** Labelled toggle row; dimmed when the option is not available. */
@Composable
fun SwitchRow(title: String, caption: String, checked: Boolean, available: Boolean,
              onCheckedChange: (Boolean) -> Unit) {
    // alpha comes before padding, so the whole row, captions included, dims to 55% when
    // unavailable.
    Row(Modifier.fillMaxWidth().alpha(if (available) 1f else 0.55f).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = AppTextStyles.title)
            Text(caption, style = AppTextStyles.body.copy(fontSize = 12.sp))
        }
        Spacer(Modifier.width(10.dp))
        // enabled = available makes the dimmed switch ignore taps, so onCheckedChange only runs
        // for available options.
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = available,
            colors = SwitchDefaults.colors())
    }
}
