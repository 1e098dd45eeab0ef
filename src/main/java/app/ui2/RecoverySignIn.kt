package app.ui2

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.call.E2EManager
import app.call.E2ERecoveryRestore
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Restores this device's keys from the recovery code typed on [SignInScreen] ([phone] holds the
 * typed text). On success the screen closes; otherwise the sign-in failure is shown and the code
 * stays for correcting. Clears [sending] either way.
 */
suspend fun requestSignInCode(nav: TabNavigator, vm: MainViewModel, strings: AppStrings, context: Context,
                              phone: MutableState<String>, sending: MutableState<Boolean>) {
    val restored = try {
        E2ERecoveryRestore(phone.value, context, vm.api).restore()
    } finally {
        sending.value = false
    }
    if (restored) {
        phone.value = ""
        nav.pop()
    } else {
        vm.showMessage(strings.signInFailed, true)
    }
}

/**
 * Help for [SignInScreen]: where the code is found, and, without it, new keys for this account
 * (replacing the key on the server; what was sealed for the old key stays unreadable).
 */
@Composable
fun SignInHelp(strings: AppStrings, scope: CoroutineScope, context: Context, vm: MainViewModel,
               nav: TabNavigator, onClose: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(strings.signInHelp(), style = AppTextStyles.body)
        ActionButton(strings.newKeys(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
            scope.launch {
                val userId = E2EManager.currentUserId ?: return@launch
                val created = try {
                    E2EManager.createBackup(context, vm.api, userId, replace = true)
                } catch (e: Exception) {
                    vm.handleError(e)
                    false
                }
                if (created) {
                    onClose()
                    nav.replace(Screen.Recovery)
                }
            }
        }
        ActionButton(strings.recoveryDone(), Modifier.fillMaxWidth(), ButtonVariant.Ghost, onClick = onClose)
    }
}
