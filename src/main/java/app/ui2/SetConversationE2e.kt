/*
 * Turns end-to-end mode for a conversation on or off by sending a PUT with the flag under on, then
 * passes the decoded conversation to applyRecords. If the client is offline or an ApiException is
 * thrown, it returns early and applyRecords is not called.
 */
package app.ui2

import app.call.ApiException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse

suspend fun setConversationE2e(
    client: MainViewModel,
    conversation: Conversation,
    enable: Boolean,
    applyRecords: (Conversation) -> Unit,
) {
    val path = "/conversations/" + conversation.id + "/e2e"
    val body = JsonObject(
        mapOf(
            "on" to JsonPrimitive(enable)
        )
    )
    if (!client.isOnline()) {
        client.notifyOffline(true)
        return
    }
    val result = try {
        val responseText = client.api.request("PUT", path, body)
        client.api.json.decodeFromString(ConversationResponse.serializer(), responseText)
    } catch (error: ApiException) {
        // A status code of 0 marks the client offline before handleError runs.
        if (error.statusCode == 0) {
            client.setOnline(false)
        }
        client.handleError(error)
        null
    }
    if (result != null) {
        applyRecords(result.conversation)
    }
}
