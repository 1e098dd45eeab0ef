/*
 * Posts the card's username to the direct-conversation endpoint and opens the returned
 * conversation's chat room. Being offline stops before any request, and a failed call goes to the
 * view model's error handling instead of navigating.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.UserCard
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Creates a direct conversation with the selected user, then navigates into
 * the new chat room.
 */
class CreateConversationCoroutine(
    private val viewModelRef: MainViewModel,
    private val card: UserCard,
    private val callbacks: Navigator,
) {
    suspend fun run() {
        val map = LinkedHashMap<String, JsonElement>()
        map["username"] = JsonPrimitive(card.username)
        val body = JsonObject(map)
        if (!viewModelRef.isOnline()) {
            viewModelRef.notifyOffline(true)
            return
        }
        var direct: ConversationResponse? = null
        try {
            val api = viewModelRef.api
            val json = api.json
            val raw = api.request("POST", "/conversations/direct", body)
            val typed = json.decodeFromString(ConversationResponse.serializer(), raw)
            direct = typed
        } catch (e: ApiException) {
            // Status code 0 marks the view model offline before the error is handled.
            if (e.statusCode == 0) {
                viewModelRef.setOnline(false)
            }
            viewModelRef.handleError(e)
        }
        // Stays null when the call threw, so navigation happens only after a decoded response.
        if (direct != null) {
            callbacks.navigate.invoke(ChatRoomKey(direct.conversation.id))
        }
    }
}
