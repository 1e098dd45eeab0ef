/*
 * Loads one conversation through the view model's API and writes it into a Compose state. A
 * successful body is cached under "get:" plus the path, and the app is marked online, before it is
 * decoded. The same key is read back when the request fails with status 0.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Loads `/conversations/{id}` into [conversation], falling back to the cached
 * response when the network is unreachable.
 */
class ConversationFetchLambda(
    private val viewModel: MainViewModel,
    private val conversationId: Int,
    private val conversation: MutableState<Conversation?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var conversationResponse: ConversationResponse? = null
        val path = "/conversations/$conversationId"
        try {
            val body = (viewModel.api).request("GET", path, null)
            (viewModel).putCache("get:$path", body)
            (viewModel).setOnline(true)
            conversationResponse = (viewModel.api).json.decodeFromString(ConversationResponse.serializer(), body)
        } catch (e: ApiException) {
            // Only status 0 falls back to the cache. Any other status goes to the error handler
            // and leaves the result null.
            if (e.statusCode == 0) {
                val cached = viewModel.lookupCachedKey(false, "get:", path)
                if (cached != null) {
                    conversationResponse = runCatching { (viewModel.api).json.decodeFromString(ConversationResponse.serializer(), cached) }.getOrNull()
                }
            } else {
                viewModel.handleError(e)
            }
        }
        // This runs on every path, so a failed or uncached load also clears any earlier
        // conversation.
        conversation.value = conversationResponse?.conversation
    }
}
