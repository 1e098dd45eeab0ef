/*
 * Sends the current username as a PUT to /settings, then clears the saving flag whatever the
 * request returned.
 */
package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun saveUsernameJob(
    api: MainViewModel,
    usernameState: MutableState<String>,
    savingState: MutableState<Boolean>
) {
    val patch = buildJsonObject { put("username", usernameState.value) }
    api.request("PUT", "/settings", patch, true)
    savingState.value = false
}
