package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Scrolls [placeBounce] (animated) to item [index], then shows [highlight] in [state]
 * for 1200 ms and clears it again.
 */
class RetryDelayCoroutine(
    val placeBounce: LazyListState,
    val index: Int,
    val highlight: Int,
    val state: MutableState<Int?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        placeBounce.animateScrollToItem(index)
        state.value = highlight
        // If the coroutine is cancelled during the delay, state keeps highlight and is never
        // cleared.
        delay(1200L)
        state.value = null
    }
}
