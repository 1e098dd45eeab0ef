/*
 * Saves any pending avatar bytes and then the settings, keeping loadingState true for the
 * duration. A failed upload skips the settings PUT and the success message. A successful upload
 * clears cacheState, so a later save does not upload the same avatar again.
 */
package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonObject

class SaveSettingsEffect2(
    val settingsFlag: JsonObject,
    val client: MainViewModel,
    val pendingValue: AppStrings,
    val loadingState: MutableState<Boolean>,
    val cacheState: MutableState<ByteArray?>,
) {
    suspend fun invokeSuspend() {
        loadingState.value = true
        var flag = true
        val value = cacheState.value
        if (value != null) {
            val ok = client.uploadAvatar(value)
            if (ok) {
                cacheState.value = null
            } else {
                flag = false
            }
        }
        // An empty settings object skips the PUT but still counts as success.
        if (flag && settingsFlag.isNotEmpty()) {
            flag = client.request("PUT", "/settings", settingsFlag, true)
        }
        loadingState.value = false
        if (flag) {
            // The message appears only when every step that ran succeeded.
            client.showMessage(pendingValue.settingsSaved, false)
        }
    }
}
