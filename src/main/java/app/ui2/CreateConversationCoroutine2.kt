/*
 * Adds the selected members to an existing conversation with a POST request, then reports the
 * updated conversation through onResult. The request body is built from the current members state.
 * Failures either mark the client offline or go to the client's error handler. The loading flag is
 * cleared at the end.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.call.ApiException
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.LinkedHashMap

class CreateConversationCoroutine2(
    private val client: MainViewModel,
    private val conversationId: Int,
    private val members: MutableState<List<UserCard>>,
    private val onResult: (Conversation) -> Unit,
    private val loading: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // For conversationId 7 this gives "/conversations/7/members".
        val path = "/conversations/" + conversationId + "/members"
        val fields = LinkedHashMap<String, JsonElement>()
        // Only usernames are sent, in list order, so the body looks like {"usernames":["a","b"]};
        // an empty member list sends an empty array.
        val usernames = members.value.map { JsonPrimitive(it.username) }
        fields["usernames"] = JsonArray(usernames)
        val body = JsonObject(fields)

        var response: ConversationResponse? = null
        // While offline no request is sent: the client is marked online again, so the next attempt
        // makes the request, and onResult is not called.
        if (!client.isOnline()) {
            client.setOnline(true)
        } else {
            try {
                val text = client.api.request("POST", path, body)
                response = client.api.json.decodeFromString(ConversationResponse.serializer(), text)
            } catch (exception: ApiException) {
                // A status code of 0 marks the client offline, so the next call takes the offline
                // branch above.
                if (exception.statusCode == 0) {
                    client.setOnline(false)
                }
                client.handleError(exception)
            }
        }
        // response stays null when offline or on an ApiException, so onResult only runs after a
        // decoded success.
        if (response != null) {
            onResult.invoke(response.conversation)
        }
        // Cleared on both the offline and the request path, so the loading indicator ends either
        // way.
        loading.value = false
    }
}
