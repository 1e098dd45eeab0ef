/*
 * Sends an emoji reaction for a message as a PUT, decodes the reply into ReactionsResponse and
 * passes its reactions to onResult. When the client is offline it only calls notifyOffline, and on
 * an ApiException onResult is skipped.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.ReactionsResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun sendReaction(client: MainViewModel, message: ChatMessage, emoji: String, onResult: (Any?) -> Unit) {
    val path = "/messages/${message.id}/reaction"
    val body = buildJsonObject { put("emoji", emoji) }

    if (!client.isOnline()) {
        client.notifyOffline(true)
        return
    }

    val response = try {
        val json = client.api.json
        val raw = client.api.request("PUT", path, body)
        json.decodeFromString(ReactionsResponse.serializer(), raw)
    } catch (e: ApiException) {
        // A status code of 0 also marks the client offline before the error is handled.
        if (e.statusCode == 0) {
            client.setOnline(false)
        }
        client.handleError(e)
        null
    }
    response?.let { onResult(it.reactions) }
}
