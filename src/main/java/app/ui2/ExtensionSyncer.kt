/*
 * Sends a PUT request that sets an extension's enabled flag. It then writes the returned extension
 * into the shared state and schedules a sync. When offline, it shows a notice and sends nothing,
 * and API failures go to the view model's error handler.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.extensions.replaceExtension
import app.main.MainViewModel
import app.offline.showOfflineNotice
import com.sybenix.app.data.CatalogExtension
import com.sybenix.app.data.ExtensionResponse
import java.util.LinkedHashMap
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class ExtensionSyncer(
    private val client: MainViewModel,
    private val extension: CatalogExtension,
    private val enabled: Boolean,
    private val state: MutableState<CatalogExtension?>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val path = "/extensions/" + extension.id
        val map = LinkedHashMap<String, JsonElement>()
        map["enabled"] = JsonPrimitive(enabled)
        val body = JsonObject(map)
        if (!client.isOnline()) {
            showOfflineNotice(client, true)
            return
        }
        var response: ExtensionResponse? = null
        val api = client.api
        val json = api.json
        try {
            val text = api.request("PUT", path, body)
            response = json.decodeFromString(ExtensionResponse.serializer(), text)
        } catch (e: ApiException) {
            // A status code of 0 is treated as a lost connection, so the client is marked offline
            // before the error is handled.
            if (e.statusCode == 0) client.setOnline(false)
            client.handleError(e)
        }
        // On any failure the response stays null, so the state is left unchanged and no sync is
        // scheduled.
        if (response != null) {
            replaceExtension(state, response.extension)
            client.scheduleSync()
        }
    }
}
