/*
 * Sends a fixed settings body that sets banner_space to "hyperspace" with a PUT to /settings.
 * After the request returns, it calls onDone.
 */
package app.ui2

import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class SaveSettingsEffect(val client: MainViewModel, val onDone: () -> Unit) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        val settings = buildJsonObject {
            put("banner_space", "hyperspace")
        }
        client.request("PUT", "/settings", settings)
        onDone.invoke()
    }
}
