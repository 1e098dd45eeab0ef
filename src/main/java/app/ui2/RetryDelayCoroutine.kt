package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Runs q0.A_2.f on [placeBounce] with [index], then shows [highlight] in [state]
 * for 1200 ms and clears it again.
 */
class RetryDelayCoroutine(
    val placeBounce: q0.A_2,
    val index: Int,
    val highlight: Int,
    val state: H0.c0_2,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        q0.A_2.f(placeBounce, index)
        state.setValue(highlight)
        // If the coroutine is cancelled during the delay, state keeps highlight and is never
        // cleared.
        delay(1200L)
        state.setValue(null)
    }
}
