/*
 * Sends a password change request built from two text states and manages a busy flag around the
 * call.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PasswordChangeCoroutine(
    val viewModel: MainViewModel,
    val strings: AppStrings,
    val busy: MutableState<Boolean>,
    val oldPasswordState: MutableState<String>,
    val newPasswordState: MutableState<String>,
) {
    suspend fun run() {
        // The busy flag is raised before the request and lowered once it returns, whatever the
        // result.
        busy.value = true
        val payload = buildJsonObject {
            put("old", oldPasswordState.value)
            put("new", newPasswordState.value)
        }
        val changed = viewModel.request("POST", "/settings/password", payload)
        busy.value = false
        // Only a successful change clears both fields and shows a confirmation. On failure, the
        // typed values stay so the user can retry.
        if (changed) {
            oldPasswordState.value = ""
            newPasswordState.value = ""
            viewModel.showMessage(strings.passwordChanged(), false)
        }
    }
}
