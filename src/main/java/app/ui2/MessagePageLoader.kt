/*
 * Fetches the page of messages older than the oldest one shown and adds it to the front of the
 * observable list, using the view-model's API client, response cache and online flag. A successful
 * response is cached under its request key, so the same page can be replayed later when there is
 * no connection.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.MessagesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.call.ApiException
import app.main.MainViewModel

class MessagePageLoader(
    private val messages: SnapshotStateList<ChatMessage>,
    private val viewModel: MainViewModel,
    private val conversationId: Int,
    private val hasMoreState: MutableState<Boolean>,
) {
    suspend fun invokeSuspend(): Unit {
        // An empty list has no anchor id, so no request is made.
        val firstMessage = messages.firstOrNull() ?: return
        val requestPath = "/conversations/$conversationId/messages?before=${firstMessage.id}"

        val response: MessagesResponse = try {
            val body = viewModel.api.request("GET", requestPath, null)
            viewModel.putCache("get:$requestPath", body)
            viewModel.setOnline(true)
            viewModel.api.json.decodeFromString(MessagesResponse.serializer(), body)
        } catch (e: ApiException) {
            // Status code 0 is treated as no connection. If the cached page is missing or cannot
            // be decoded, the call ends and the list is left unchanged.
            if (e.statusCode == 0) {
                // No connection: fall back to the cached copy of this page
                viewModel.setOnline(false)
                val cached = viewModel.getCache("get:$requestPath") ?: return
                runCatching {
                    viewModel.api.json.decodeFromString(MessagesResponse.serializer(), cached)
                }.getOrNull() ?: return
            } else {
                viewModel.handleError(e)
                return
            }
        }

        val page = withContext(Dispatchers.Default) {
            response.messages.sortedBy { it.id }
        }
        // Messages already in the list are dropped. For example, if the page holds ids 60 to 99
        // and 99 is already shown, only 60 to 98 are added, in ascending order ahead of the
        // existing items.
        val fresh = page.filter { incoming ->
            messages.none { existing -> existing.id == incoming.id }
        }
        messages.addAll(0, fresh)
        // More pages are assumed when the raw page held at least 50 entries, counted before
        // duplicates were filtered out.
        hasMoreState.value = response.messages.size >= 50
    }
}
