/*
 * Jumps the pager to page count without animation, skipping the call when already there.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

class WaitForCountSuspend(
    private val state: androidx.compose.foundation.pager.PagerState,
    private val count: Int
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        if (state.currentPage != count) {
            state.scrollToPage(count)
        }
    }
}
