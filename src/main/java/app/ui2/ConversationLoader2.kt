package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.call.ConversationRequest
import app.call.NotificationHelper
import app.core.MiscHelpers
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Loads the conversation once, then polls every 3 seconds until the calling coroutine is
 * cancelled.
 */
internal class ConversationLoader2(
    private val client: MainViewModel,
    private val conversationId: Int,
    private val conversationState: MutableState<Conversation?>,
    private val ruleRepository: R0.u_2,
    private val filterState: q0.A_2,
    private val cacheKey: String,
    private val ruleState: MutableState<Boolean>,
    private val statusState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val path = "/conversations/${conversationId}"
        var convResp: ConversationResponse? = null
        try {
            val responseBody = client.api.request("GET", path, null)
            // The raw body is stored under the same "get:" key that the offline fallback reads
            // back.
            client.putCache("get:$path", responseBody)
            client.setOnline(true)
            try { convResp = client.api.json.decodeFromString<ConversationResponse>(ConversationResponse.serializer(), responseBody) } catch (ignored: Throwable) {}
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                // No connection: fall back to the cached response
                val cached = MiscHelpers.loadCachedKey(client, false, "get:", path)
                if (cached != null) {
                    // An unreadable cached body leaves convResp null.
                    try { convResp = client.api.json.decodeFromString<ConversationResponse>(ConversationResponse.serializer(), cached) } catch (ignored: Throwable) {}
                }
            } else {
                client.handleError(e)
            }
        }
        // Any failure writes null here, replacing a previously loaded conversation.
        conversationState.value = convResp?.conversation

        StoryRows.instance.loadStories(client)

        // Poll every 3 seconds while online; an active conversation is re-fetched on every second tick
        var syncCounter = 0
        // This loop never exits on its own; cancellation ends it at delay().
        while (true) {
            if (client.outboxReady.value) {
                ChatComposables2.loadMessages(ruleRepository, client, conversationId, filterState, cacheKey, ruleState, statusState)
                NotificationHelper.request(client.events(), ConversationRequest(conversationId))
                val conv = conversationState.value
                if (conv != null && conv.needsRefresh()) {
                    // The counter only advances on ticks that need a refresh, so counts 2, 4, 6
                    // re-fetch and 1, 3, 5 skip.
                    syncCounter++
                    if (syncCounter % 2 == 0) {
                        try {
                            val detail = client.api.request("GET", "/conversations/${conversationId}", null)
                            val decoded = client.api.json.decodeFromString<ConversationResponse>(ConversationResponse.serializer(), detail)
                            conversationState.value = decoded.conversation
                        } catch (ignored: Throwable) {}
                    }
                }
            }
            delay(3000L)
        }
    }
}
