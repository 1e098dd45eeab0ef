/*
 * When enabled, jumps the list to its first item and then bumps storiesVersion. When disabled, it
 * returns without touching either.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

private class PagerRefresher(
    private val enabled: Boolean,
    private val pager: LazyListState,
    private val repository: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        pager.scrollToItem(0)
        storiesVersion++
    }
}
