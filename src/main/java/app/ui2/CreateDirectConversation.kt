/*
 * Creates a direct conversation with a profile's user and opens it. When the client is offline it
 * only shows the offline notice. A failed request has its error handled, and nothing is opened.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.Profile
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.LinkedHashMap

/**
 * POSTs [profile]'s username to /conversations/direct and, on success, navigates to the returned
 * conversation via [callbacks].
 */
internal class CreateDirectConversation(
    private val apiClient: MainViewModel,
    private val profile: Profile,
    private val callbacks: Navigator,
) {
    suspend operator fun invoke() {
        val map = LinkedHashMap<String, JsonElement>()
        map["username"] = JsonPrimitive(profile.username)
        val data = JsonObject(map)
        // When offline, no request is sent.
        val createdConv = if (!apiClient.isOnline()) {
            apiClient.notifyOffline(true)
            null
        } else try {
            apiClient.api.json.decodeFromString(
                ConversationResponse.serializer(),
                apiClient.api.request("POST", "/conversations/direct", data))
        } catch (e: ApiException) {
            // A status code of 0 is treated as no connection, so the client is marked offline
            // before the error is handled.
            if (e.statusCode == 0) apiClient.setOnline(false)
            apiClient.handleError(e)
            null
        }
        (createdConv ?: return).let { callbacks.navigate(ChatRoomKey(it.conversation.id)) }
    }
}
