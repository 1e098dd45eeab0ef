/*
 * Posts a join request for one conversation and decodes the reply. On success it publishes the
 * conversation and increments joinCount.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.call.ApiException
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse

internal class JoinConversationCoroutine(
    private val apiClient: MainViewModel,
    private val conversationId: Int,
    private val responseState: MutableState<Conversation?>,
    private val joinCount: MutableIntState,
) {
    suspend operator fun invoke() {
        // An ApiException goes to handleError and gives null, so the elvis return leaves both
        // states unchanged. Other exceptions, including decoding failures, propagate.
        val response = try {
            apiClient.api.json.decodeFromString(ConversationResponse.serializer(), apiClient.api.request("POST", "/conversations/$conversationId/join", null))
        } catch (e: ApiException) {
            apiClient.handleError(e)
            null
        } ?: return
        responseState.value = response.conversation
        // The counter rises by one for each successful join, for example from 2 to 3.
        joinCount.intValue = joinCount.intValue + 1
    }
}
