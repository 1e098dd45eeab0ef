/*
 * Loads a conversation after a call has ended. Messages load first, and then the conversation is
 * requested with GET. A successful raw body is cached under "get:" plus the path, and the client
 * is marked online. An ApiException with a nonzero status is passed to handleError. A status of 0
 * marks the client offline and decodes the cached body instead. Only a decoded response updates
 * messageState.
 */
package app.ui2

import com.sybenix.app.data.ConversationResponse
import app.main.MainViewModel
import app.call.ApiException
import app.call.CallStatus
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class LoadConversationEffect(
    val status: CallStatus,
    val client: MainViewModel,
    val conversationId: Int,
    val responseSink: SnapshotStateList<Any?>,
    val scrollState: LazyListState,
    val tag: String,
    val titleState: MutableState<String?>,
    val bodyState: MutableState<String?>,
    val messageState: MutableState<String?>,
) {
    suspend fun invokeSuspend() {
        // Any status other than Ended returns at once, so nothing is requested while a call is
        // still in progress.
        if (status != CallStatus.Ended) {
            return
        }
        // titleState and bodyState reach only loadMessages. This effect itself writes only
        // messageState.
        loadMessages(responseSink, client, conversationId, scrollState, tag, titleState, bodyState)
        val path = "/conversations/$conversationId"
        val response: ConversationResponse? = try {
            val body = client.api.request("GET", path, null)
            // The raw body is cached before it is decoded, under the same key the offline branch
            // reads.
            client.putCache("get:$path", body)
            client.setOnline(true)
            client.api.json.decodeFromString(ConversationResponse.serializer(), body)
        } catch (e: ApiException) {
            if (e.statusCode != 0) {
                client.handleError(e)
                null
            } else {
                // No connection: fall back to the cached response
                client.setOnline(false)
                val cached = client.getCache("get:$path")
                if (cached == null) {
                    null
                } else {
                    // A cached body that fails to decode yields null instead of throwing.
                    runCatching {
                        client.api.json.decodeFromString(ConversationResponse.serializer(), cached)
                    }.getOrNull()
                }
            }
        }
        // When no response is available, messageState keeps its previous value.
        if (response != null) {
            messageState.value = response.conversation
        }
    }
}
