/*
 * Saves settings with a PUT request and keeps the saving flag true while the request runs.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import kotlinx.serialization.json.JsonObject

private suspend fun saveSettingsCoroutine2(
    client: MainViewModel,
    settings: JsonObject,
    settingsHolder: AppStrings,
    savingFlag: MutableState<Boolean>
) {
    savingFlag.value = true
    val ok = client.request("PUT", "/settings", settings, true)
    // The flag is cleared whatever the outcome; only a successful save shows the non-error success
    // message.
    savingFlag.value = false
    if (ok) client.showMessage(settingsHolder.successMessage(), isError = false)
}
