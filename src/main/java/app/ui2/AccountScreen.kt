/*
 * Builds a scrolling account screen from the view model's current user, with each form's input and
 * busy flags kept in remembered state. Buttons pass that state to suspend helpers launched in the
 * composition's scope, so leaving the screen cancels them. Logout and deletion instead launch in
 * the view model's scope, so they keep running after the screen goes. Changing the e-mail takes
 * two steps: sending a code reveals the code field, and confirming sends that code together with
 * whatever is typed in the old-password field.
 */
package app.ui2

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import androidx.lifecycle.viewModelScope
import app.main.runLogout
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

/** The account: username, e-mail, password, avatar, logging out and deleting the account. */
@Composable
fun AccountScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // The user is null when there is no state. The fields then start empty, and the avatar falls
    // back to the typed name.
    val user = vm.getState()?.user

    // These are remembered once, so a later change to the user does not reset what was typed.
    val name = remember { mutableStateOf(user?.username ?: "") }
    val available = remember { mutableStateOf(false) }
    val checking = remember { mutableStateOf(false) }
    val oldPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val changing = remember { mutableStateOf(false) }
    val avatarBytes = remember { mutableStateOf<ByteArray?>(null) }
    val uploading = remember { mutableStateOf(false) }
    val confirmDelete = remember { mutableStateOf(false) }
    val email = remember { mutableStateOf(user?.email ?: "") }
    val emailCode = remember { mutableStateOf("") }
    val emailSent = remember { mutableStateOf(false) }
    val emailBusy = remember { mutableStateOf(false) }

    // The picked image is read whole and sent as the avatar before an (empty) settings save.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val bytes = uri?.let { context.contentResolver.openInputStream(it)?.use { s -> s.readBytes() } } ?: return@rememberLauncherForActivityResult
        // A file was picked and read by this point, because a cancelled pick or an unopenable
        // stream has already returned.
        avatarBytes.value = bytes
        // The save is launched in the composition's scope, so leaving the screen cancels the
        // upload.
        scope.launch { SaveSettingsEffect2(JsonObject(emptyMap()), vm, strings, uploading, avatarBytes).invokeSuspend() }
    }

    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(strings.accountTitle(), style = AppTextStyles.title)

        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            UserAvatar(user?.displayName ?: name.value, LocalAbs.current(user?.avatar), 56.dp)
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                ActionButton(strings.uploadAvatarLabel(), variant = ButtonVariant.Secondary) { picker.launch("image/*") }
                // Removing the avatar is offered only while the user has one.
                if (user?.avatar != null) {
                    ActionButton(strings.removeAvatarLabel(), variant = ButtonVariant.Ghost) { scope.launch { RemoveAvatarJob(vm).run() } }
                }
            }
        }

        SectionLabel(strings.usernameLabel())
        // Any edit clears available, so an answer for an earlier name does not carry over to the
        // new one.
        TextInputField(name.value, { name.value = it; available.value = false }, Modifier.fillMaxWidth(), placeholder = strings.usernameLabel())
        ActionButton(strings.save(), Modifier.fillMaxWidth()) {
            // checking is set before the launch, so a second tap during a running check is
            // ignored.
            if (!checking.value) {
                checking.value = true
                scope.launch { usernameCheckCoroutine(vm, name, available, checking) }
            }
        }

        SectionLabel(strings.emailLabel())
        InfoText(user?.email ?: strings.emailNotSet())
        // A code goes to the new address; the code and the current password (the field below) confirm it.
        TextInputField(email.value, { email.value = it }, Modifier.fillMaxWidth(), placeholder = strings.emailLabel(), keyboardType = KeyboardType.Email)
        ActionButton(strings.sendCode(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
            // requestEmailChange ignores taps while emailBusy is set and trims the address. On
            // success it sets emailSent, which reveals the code field below.
            requestEmailChange(scope, emailBusy, email, vm, emailSent)
        }
        if (emailSent.value) {
            TextInputField(emailCode.value, { emailCode.value = extractDigits(it) }, Modifier.fillMaxWidth(), placeholder = strings.codeLabel(), keyboardType = KeyboardType.Number)
            ActionButton(strings.confirmEmailAction(), Modifier.fillMaxWidth()) {
                // The send and confirm steps share emailBusy, so only one of them runs at a time.
                // The code is sent as digits only, along with the old-password field's text. On
                // success, the returned state is applied.
                confirmEmailChange(scope, emailBusy, emailCode, oldPassword, vm, email)
            }
        }

        SectionLabel(strings.password())
        TextInputField(oldPassword.value, { oldPassword.value = it }, Modifier.fillMaxWidth(), placeholder = strings.oldPasswordLabel(), isPassword = true, keyboardType = KeyboardType.Password)
        TextInputField(newPassword.value, { newPassword.value = it }, Modifier.fillMaxWidth(), placeholder = strings.newPasswordLabel(), isPassword = true, keyboardType = KeyboardType.Password)
        ActionButton(strings.changePasswordLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
            // A tap is ignored while changing is true. Both password fields are handed to the
            // coroutine as they stand.
            if (!changing.value) scope.launch { PasswordChangeCoroutine(vm, strings, changing, oldPassword, newPassword).run() }
        }

        ActionButton(strings.logoutLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
            // viewModelScope keeps the logout running even if this screen leaves composition.
            vm.viewModelScope.launch { vm.runLogout(true) }
        }
        // Deletion takes two taps: the first only swaps in the warning and the cancel and confirm
        // buttons.
        if (!confirmDelete.value) {
            ActionButton(strings.deleteAccountLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) { confirmDelete.value = true }
        } else {
            InfoText(strings.confirmDeleteAccount())
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                ActionButton(strings.cancel, Modifier.weight(1f), ButtonVariant.Ghost) { confirmDelete.value = false }
                ActionButton(strings.confirmDeleteLabel(), Modifier.weight(1f)) {
                    // Deletion also runs in viewModelScope, and the launched coroutine's own scope
                    // is passed to DeleteAccountCoroutine.
                    vm.viewModelScope.launch { DeleteAccountCoroutine(vm).invoke(this) }
                }
            }
        }
    }
}
