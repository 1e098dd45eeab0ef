/*
 * Sends a PUT to flip one user's admin flag in a conversation and, when a reply decodes, stores
 * the returned conversation in the caller's state. When the client is offline it only raises the
 * offline notice. An ApiException goes to the client's error handler, and a status code of zero
 * also marks the client offline first.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.UserCard
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import app.call.ApiException
import app.main.MainViewModel

suspend fun conversationAdminUpdate(
    client: MainViewModel,
    conversationId: Int,
    userCard: UserCard,
    admin: Boolean,
    adminState: MutableState<Conversation?>,
) {
    val path = "/conversations/$conversationId/admins"
    // Toggles the user's current admin flag
    val update = buildJsonObject {
        put("username", JsonPrimitive(userCard.username))
        put("admin", JsonPrimitive(!admin))
    }
    // Stays null when offline or on failure, so the state is then left as it was.
    var result: ConversationResponse? = null
    if (client.isOnline()) {
        try {
            val api = client.api
            val json = api.json
            val text = api.request("PUT", path, update)
            result = json.decodeFromString(ConversationResponse.serializer(), text)
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                client.setOnline(false)
            }
            client.handleError(e)
        }
    } else {
        client.notifyOffline(true)
    }
    // Copied into a val so the null check can smart-cast the captured var.
    val current = result
    if (current != null) {
        adminState.value = current.conversation
    }
}
