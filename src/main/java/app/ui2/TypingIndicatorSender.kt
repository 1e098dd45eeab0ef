package app.ui2

import app.main.MainViewModel
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Posts {"kind": kind} to the conversation's typing endpoint. Any Throwable is swallowed, so
 * callers see neither success nor failure.
 */
internal suspend fun sendTypingIndicator(
    client: MainViewModel,
    conversationId: Int,
    kind: String
) {
    try {
        val path = "/conversations/$conversationId/typing"
        val body = LinkedHashMap<String, JsonElement>()
        body["kind"] = JsonPrimitive(kind)
        client.api.request("POST", path, JsonObject(body))
    } catch (_: Throwable) {
        // failures are ignored
    }
}
