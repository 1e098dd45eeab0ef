package app.ui2

import android.content.Context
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
import app.ui3.ActionWidgets
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MemberKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shared by safety numbers and recovery words; the recovery screen overrides size and weight
 * through copy.
 */
val captionStyle = TextStyle(color = Palette.muted, fontSize = 15.sp, fontWeight = FontWeight.X, fontFamily = FontFamily.U, letterSpacing = 0.5.sp)

/**
 * Settings of one conversation: the first participant's card, a toggle and
 * the encryption details. Shows an empty state while the conversation is not loaded.
 */
@Composable
fun ChatScreen(vm: MainViewModel, conversationId: Int) {
    val strings = LocalCallStrings.current
    val nav = LocalNavigator.current
    val scope = rememberCoroutineScope()
    var conversation by remember { mutableStateOf<Conversation?>(null) }

    // Runs again when conversationId changes. An id not in the list leaves conversation null.
    LaunchedEffect(conversationId) {
        conversation = vm.conversations().firstOrNull { it.id == conversationId }
    }

    Column(Modifier.fillMaxSize()) {
        TopBarWithBack(strings.conversationSettingsTitle())
        StormBanner(connected = vm.isConnected())
        val current = conversation
        // While conversation is null and the connection is up, only the top bar and banner are
        // drawn. The empty state appears only when disconnected.
        if (current == null) {
            if(!vm.isConnected()){
                StormEmptyState()
            }
        } else {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(bottom = 40.dp)) {
                // Only the first card is shown; with no cards the header block is skipped.
                current.cards.firstOrNull()?.let { card ->
                    Column(
                        Modifier.fillMaxWidth().padding(top = 20.dp, bottom = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        UserAvatar(name = card.name, key = card.avatarKey, size = 84.dp)
                        Text(card.displayName, style = AppText.display.copy(fontSize = 22.sp))
                        ActionButton(strings.viewProfile(), style = ButtonStyle.Ghost, onClick = {
                            nav.openProfile(card)
                        })
                    }
                }
                // Always available. The value returned by setNotify replaces the local
                // conversation, so the switch shows what the view model returns, not the tapped
                // value.
                SwitchRow(
                    strings.chatToggleTitle(),
                    strings.chatToggleCaption(),
                    current.notify, true, onCheckedChange = { checked ->
                        scope.launch { conversation = vm.setNotify(conversationId, checked) }
                    }
                )
                // Lets the details section replace the conversation held here, so the whole screen
                // recomposes with the update.
                ConversationDetails(vm, current, onConv = { conversation = it })
            }
        }
    }
}

@Composable
fun MemberRow(name: String, safetyNumber: String, hasKey: Boolean = false, onClick: () -> Unit = {}) {
    val strings = LocalCallStrings.current
    // The accent border is added only for rows with hasKey. The shape is repeated so the border
    // follows the clipped corners.
    Column(
        Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(Palette.surface)
            .then(if (hasKey) Modifier.border(1.dp, Palette.accent, RoundedCornerShape(12.dp)) else Modifier)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(name, style = AppText.body.copy(color = if (hasKey) Palette.accent else Palette.muted))
        Text(safetyNumber, style = captionStyle)
        if (hasKey) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(strings.keyNotice(name),
                    Modifier.weight(1f), style = AppText.body.copy(fontSize = 12.sp))
                ActionButton(strings.keyAction(), style = ButtonStyle.Ghost, onClick = onClick)
            }
        }
    }
}

@Composable
fun ConversationDetails(vm: MainViewModel, conversation: Conversation, onConv: (Conversation) -> Unit) {
    val strings = LocalCallStrings.current
    val scope = rememberCoroutineScope()

    var members by remember { mutableStateOf<List<MemberKey>>(emptyList()) }

    // Keyed on the id only, so a conversation replaced through onConv with the same id does not
    // refetch the member keys.
    LaunchedEffect(conversation.id) {
        members = vm.memberKeys(conversation)
    }

    // When no user id is known, nothing is filtered out below.
    val myId = vm.appState()?.user?.id

    Column(Modifier.fillMaxWidth().padding(bottom = 12.dp)) {
        SectionLabel(strings.encryptionTitle().uppercase(), Modifier.padding(start = 16.dp, top = 22.dp, end = 16.dp, bottom = 6.dp))
        // When encryption is unavailable, the notice is added to the caption and the switch is
        // disabled. A null result from setEncrypted leaves the shown conversation unchanged.
        SwitchRow(strings.encryptionTitle(), strings.encryptionCaption() + if (conversation.encryptionAvailable) "" else " ${strings.encryptionUnavailable()}", conversation.encrypted, conversation.encryptionAvailable) { checked ->
            scope.launch { vm.setEncrypted(conversation, checked)?.let(onConv) }
        }

        Column(Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(strings.safetyNumbersTitle(), Modifier.padding(top = 6.dp), style = AppText.label)

            Text(strings.safetyNumbersHint(), style = AppText.body.copy(fontSize = 12.sp))
            // Own key first, then the keys of all other members.
            val ownKey = E2EManager.identity?.publicKey
            if (ownKey != null) {
                MemberRow(strings.yourKey(), E2EManager.safetyNumber(ownKey))
            }

            // Your own key is shown first, so your entry is dropped from the member list.
            members.filter { myId == null || it.userId != myId }.forEach { member ->
                val pub = member.publicKey
                // A member without a public key gets a dash instead of a safety number.
                MemberRow(member.username, pub?.let { E2EManager.safetyNumber(it) } ?: "—",
                    E2EManager.verifiedKeys().containsKey(member.userId)) {
                    E2EManager.acceptKey(member)
                }
            }
        }
    }
}


/** Shows the stored recovery phrase, four words per row. */
@Composable
fun RecoveryPhraseScreen(vm: MainViewModel) {
    val strings = LocalCallStrings.current
    val nav = LocalNavigator.current
    val context = androidx.compose.ui.platform.LocalContext.current

    // Remembered without a key, so the phrase is unsealed once while this screen stays composed.
    // Any Throwable from unsealing gives null and shows the unavailable text instead of crashing.
    val phrase = remember {
        try {
            E2EManager.identity?.stored?.let {
                String(E2EManager.unseal(it.sealedPhrase), Charsets.UTF_8)
            }
        } catch (_: Throwable) {
            null
        }
    }

    Column(Modifier.fillMaxSize()) {
        TopBarWithBack(strings.recoveryTitle())
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                AppIcon("ui_lock", 40.dp, tint = Palette.accent)
            }
            Text(strings.recoveryHeading(), style = AppText.title)
            if (phrase == null) {
                Text(strings.recoveryUnavailable(), style = AppText.body)
            } else {
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Palette.surface).padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Splits on single spaces only, so two spaces in a row produce an empty word
                    // cell. 12 words give three full rows; 13 give a fourth row with one word and
                    // three spacers.
                    val words = phrase.split(" ")
                    words.chunked(4).forEach { row ->
                        Row(Modifier.fillMaxWidth()) {
                            row.forEach { w ->
                                Text(w, Modifier.weight(1f), textAlign = TextAlign.Center,
                                    style = captionStyle.copy(fontSize = 17.sp, fontWeight = FontWeight.Y))
                            }
                            // Fill a short last row so the words stay in their columns.
                            repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
                        }
                    }
                }
                ActionButton(strings.recoveryCopy(), Modifier.fillMaxWidth(), style = ButtonStyle.Ghost, onClick = {
                    vm.copyRecoveryPhrase(context, strings, phrase)
                })
                ActionButton(strings.recoveryDone(), Modifier.fillMaxWidth(), onClick = {
                    nav.finishRecovery(context)
                })
            }
        }
    }
}

/** Labelled toggle row; dimmed when the option is not available. */
@Composable
fun SwitchRow(title: String, caption: String, checked: Boolean, available: Boolean,
              onCheckedChange: (Boolean) -> Unit) {
    // Dimming is only visual; the Switch itself is disabled through enabled, so taps on an
    // unavailable option are ignored.
    Row(Modifier.fillMaxWidth().alpha(if (available) 1f else 0.55f).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, style = AppText.title)
            Text(caption, style = AppText.body.copy(fontSize = 12.sp))
        }
        Spacer(Modifier.width(10.dp))
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = available,
            colors = ActionWidgets.switchColors())
    }
}

@Composable
fun SignInScreen(vm: MainViewModel) {
    val strings = LocalCallStrings.current
    val nav = LocalNavigator.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept as MutableState objects, not delegated vars, because sendCodeIfReady reads and writes
    // them from the launched coroutine.
    val phone = remember { mutableStateOf("") }
    val sending = remember { mutableStateOf(false) }
    var showHelp by remember { mutableStateOf(false) }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().imePadding()) {
            TopBarWithBack(strings.signInTitle())
            Column(
                Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    AppIcon("ui_lock", 40.dp, tint = Palette.accent)
                }
                Text(strings.signInHeading(), style = AppText.title)
                InputField(
                    phone.value,
                    onValueChange = { phone.value = it },
                    placeholder = strings.signInPlaceholder(),
                    onSubmit = { sendCodeIfReady(scope, sending, phone, nav, vm, strings, context) },
                )
                // A blank number only dims the button; the tap still reaches sendCodeIfReady,
                // which ignores it.
                ActionButton(
                    if (sending.value) "\u2026" else strings.signInSubmit(),
                    Modifier.fillMaxWidth().alpha(if (phone.value.isBlank()) 0.4f else 1f),
                    onClick = { sendCodeIfReady(scope, sending, phone, nav, vm, strings, context) },
                )
                Text(strings.signInHelp(),
                    Modifier.clickable { showHelp = true }.padding(8.dp),
                    style = AppText.body.copy(color = Palette.link))
            }
        }
        if (showHelp) {
            ActionWidgets.Modal(onDismiss = { showHelp = false }) {
                SignInHelp(strings, scope, context, vm, nav, onClose = { showHelp = false })
            }
        }
    }
}

fun sendCodeIfReady(scope: CoroutineScope, sending: MutableState<Boolean>,
                    phone: MutableState<String>, nav: Navigator, vm: MainViewModel,
                    strings: AppStrings, context: Context) {
    // Both the keyboard submit and the button call this. Setting sending before launching means a
    // second trigger returns here, so only one request starts. This function never clears sending;
    // it is handed to requestSignInCode with the phone state.
    if (sending.value || phone.value.isBlank()) return
    sending.value = true
    scope.launch { requestSignInCode(nav, vm, strings, context, phone, sending) }
}
