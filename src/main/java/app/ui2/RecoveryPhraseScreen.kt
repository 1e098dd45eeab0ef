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
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MemberKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Shows the stored recovery phrase, four words per row. */
@Composable
fun RecoveryPhraseScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val nav = LocalTabNavigator.current
    val context = androidx.compose.ui.platform.LocalContext.current

    // Remembered without a key, so the phrase is unsealed once while this screen stays composed.
    // Any Throwable from unsealing gives null and shows the unavailable text instead of crashing.
    val phrase = remember {
        try {
            E2EManager.session?.stored?.let {
                String(E2EManager.decryptWithKeystore(it.recovery), Charsets.UTF_8)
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
                AppIcon("ui_lock", 40.dp, tint = ColorPalette.accent)
            }
            Text(strings.recoveryHeading(), style = AppTextStyles.title)
            if (phrase == null) {
                Text(strings.recoveryUnavailable(), style = AppTextStyles.body)
            } else {
                Column(
                    Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(ColorPalette.surface).padding(14.dp),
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
                                    style = captionStyle.copy(fontSize = 17.sp, fontWeight = FontWeight.SemiBold))
                            }
                            // Fill a short last row so the words stay in their columns.
                            repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
                        }
                    }
                }
                ActionButton(strings.recoveryCopy(), Modifier.fillMaxWidth(), variant = ButtonVariant.Ghost, onClick = {
                    vm.copyRecoveryPhrase(context, strings, phrase)
                })
                ActionButton(strings.recoveryDone(), Modifier.fillMaxWidth(), onClick = {
                    nav.finishRecovery(context)
                })
            }
        }
    }
}

@Composable
fun SignInScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val nav = LocalTabNavigator.current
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
                    AppIcon("ui_lock", 40.dp, tint = ColorPalette.accent)
                }
                Text(strings.signInHeading(), style = AppTextStyles.title)
                TextInputField(
                    phone.value,
                    onValueChange = { phone.value = it },
                    placeholder = strings.signInPlaceholder(),
                    onImeAction = { sendCodeIfReady(scope, sending, phone, nav, vm, strings, context) },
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
                    style = AppTextStyles.body.copy(color = ColorPalette.link))
            }
        }
        if (showHelp) {
            SceneDialog(onDismiss = { showHelp = false }) {
                SignInHelp(strings, scope, context, vm, nav, onClose = { showHelp = false })
            }
        }
    }
}

fun sendCodeIfReady(scope: CoroutineScope, sending: MutableState<Boolean>,
                    phone: MutableState<String>, nav: TabNavigator, vm: MainViewModel,
                    strings: AppStrings, context: Context) {
    // Both the keyboard submit and the button call this. Setting sending before launching means a
    // second trigger returns here, so only one request starts. This function never clears sending;
    // it is handed to requestSignInCode with the phone state.
    if (sending.value || phone.value.isBlank()) return
    sending.value = true
    scope.launch { requestSignInCode(nav, vm, strings, context, phone, sending) }
}
