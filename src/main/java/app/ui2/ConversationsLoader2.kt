/*
 * Keeps itemsState filled with mapped conversation previews by running an endless request, map and
 * wait cycle inside one suspend call. A fresh response is stored in the view model cache and marks
 * it online before decoding. A failure with status code 0 falls back to that cached body. The
 * mapped list replaces itemsState, and scrollState is moved back to the first item only when it
 * was already there.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ConversationsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Polls the conversation list every nine seconds while the view model allows it.
 * When a request fails without a status code, the cached response is used instead.
 */
class ConversationsLoader2(
    private val viewModel: MainViewModel,
    private val scrollState: LazyListState,
    private val itemsState: MutableState<List<*>?>
) {
    /**
     * Never returns normally; the loop ends only when the calling coroutine is cancelled or an
     * exception escapes.
     */
    suspend fun run() {
        while (true) {
            // While outboxReady is false, no request is made and maybe stays null, so the pass
            // goes straight to the delay.
            val maybe = if (!viewModel.outboxReady.value) null else {
                val k = viewModel
                val cacheKey = "get:" + "/conversations"
                try {
                    val body = k.api.request("GET", "/conversations", null)
                    // The body is cached under "get:/conversations" before it is decoded. Only
                    // ApiException is caught here, so a decoding error on a fresh body leaves run.
                    k.putCache(cacheKey, body)
                    k.setOnline(true)
                    k.api.json.decodeFromString(ConversationsResponse.serializer(), body)
                } catch (e: ApiException) {
                    // Status 0 falls back to the cached body. A cached body that fails to decode
                    // yields null, because of runCatching, and the list keeps its old value.
                    if (e.statusCode == 0) {
                        val cached = k.lookupCachedKey(false, "get:", "/conversations")
                        if (cached != null) {
                            runCatching {
                                k.api.json.decodeFromString(ConversationsResponse.serializer(), cached)
                            }.getOrNull()
                        } else null
                    } else {
                        // Any nonzero status goes to handleError, and this pass leaves the list
                        // unchanged.
                        k.handleError(e)
                        null
                    }
                }
            }
            if (maybe != null) {
                // Only jump back to the first item if the list was already at the top.
                val wasAtTop = !scrollState.canScrollBackward
                // wasAtTop is read before the mapping runs on Dispatchers.Default, so it reflects
                // the scroll position before the list is replaced.
                val mapped = withContext(Dispatchers.Default) {
                    (ConversationPreviewMapper(maybe, null) as suspend CoroutineScope.() -> List<*>)(this)
                }
                itemsState.value = mapped
                if (wasAtTop) scrollState.requestScrollToItem(0, 0)
            }
            delay(9000L)
        }
    }
}
