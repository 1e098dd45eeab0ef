/*
 * Creates a group conversation from the entered name and chosen usernames and opens its chat room
 * on success. The payload is built first and the online check runs next, so an offline device
 * never sends a request. A failed request reports the error and does not navigate.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.ConversationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class CreateGroupConversation(private val apiClient: MainViewModel, private val nameState: MutableState<String>, private val usernamesState: MutableState<Set<String>>, private val navigator: Navigator) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val payload = buildJsonObject {
            // Surrounding whitespace is dropped, so "  Team " is sent as "Team".
            put("name", nameState.value.trim())
            put("usernames", JsonArray(usernamesState.value.map { JsonPrimitive(it) }))
        }
        if (!apiClient.isOnline()) { apiClient.notifyOffline(true); return }
        val parsed = try {
            val r = apiClient.api.request("POST", "/conversations/group", payload)
            apiClient.api.json.decodeFromString(ConversationResponse.serializer(), r)
        } catch (e: ApiException) { if (e.statusCode == 0) apiClient.setOnline(false); apiClient.handleError(e); null }
        if (parsed != null) navigator.navigate(ChatRoomKey(parsed.conversation.id))
    }
}
