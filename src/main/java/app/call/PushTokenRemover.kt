/*
 * Sends a DELETE to /push/register with the token in a JSON body; run suspends until the request
 * finishes.
 */
package app.call

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PushTokenRemover(
    private val token: String,
    private val api: ApiClient,
) {
    suspend fun run() {
        // Best effort: a failed request is ignored.
        runCatching {
            api.request("DELETE", "/push/register", buildJsonObject { put("token", token) })
        }
    }
}
