/*
 * Runs the conversations request and writes the decoded list into conversationsState. Success
 * stores the raw body in the cache, marks the model online, then parses it. Any other API error
 * goes to handleError. Each outcome overwrites the state, and every failure path writes null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationsResponse
import kotlinx.coroutines.CoroutineScope

// GET /conversations fetch. An offline failure (status code 0) falls back to the
// cached copy, which still yields null when missing or unparseable.
internal class ConversationsLoader(
    private val viewModel: MainViewModel,
    private val conversationsState: MutableState<List<Conversation>?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val response = try {
            val data = viewModel.api.request("GET", "/conversations", null)
            // The raw text is cached before parsing, under the same "get:" plus path pair that the
            // offline branch reads back with lookupCachedKey.
            viewModel.putCache("get:/conversations", data)
            viewModel.setOnline(true)
            viewModel.api.json.decodeFromString(ConversationsResponse.serializer(), data)
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                viewModel.lookupCachedKey(false, "get:", "/conversations")?.let { cached ->
                    val decodeResult = runCatching {
                        viewModel.api.json.decodeFromString(ConversationsResponse.serializer(), cached)
                    }
                    decodeResult.getOrNull()
                }
            } else {
                viewModel.handleError(e)
                null
            }
        }

        // A null response replaces any list shown before, so a failed load leaves no stale
        // conversations in the state.
        conversationsState.value = response?.conversations
    }
}
