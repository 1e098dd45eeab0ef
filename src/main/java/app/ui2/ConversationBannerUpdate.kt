/*
 * Uploads a new banner value for one conversation with a PUT and writes the conversation from the
 * reply into the shared Compose state, so observers recompose with the server's version. The body
 * is built first. The online check then decides whether any request is sent, and API errors are
 * handed to the session.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.LinkedHashMap

/**
 * Conversation banner updater — sends a PUT to /conversations/{id} with the
 * banner value and updates local state with the server response.
 */
suspend fun ConversationBannerUpdate(
    session: MainViewModel,
    conversationId: Int,
    base64DataUri: String?,
    conversationState: MutableState<Conversation?>
) {
    val path = "/conversations/$conversationId"

    val map = LinkedHashMap<String, JsonElement>()
    // A null base64DataUri becomes a JSON null under the banner key.
    map["banner"] = JsonPrimitive(base64DataUri)
    val body = JsonObject(map)

    if (!session.isOnline()) {
        session.notifyOffline(true)
        return
    }

    try {
        val api = session.api
        val responseText = api.request("PUT", path, body)
        val response = api.json.decodeFromString(ConversationResponse.serializer(), responseText)
        if (response != null) {
            conversationState.value = response.conversation
        }
    } catch (e: ApiException) {
        if (e.statusCode == 0) {
            session.setOnline(false)
        }
        session.handleError(e)
    }
}
