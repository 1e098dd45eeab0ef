/*
 * Handles a tap on a conversation: tapping the selected one scrolls its cached list state, looked
 * up by key, to the first item; tapping another animates the pager to its page.
 */
package app.ui2

import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState

internal class ConversationSyncJob(
    private val currentId: String,
    private val selectedId: String,
    private val key: String?,
    private val repository: PagerState,
    private val items: ArrayList<String>,
    private val cacheMap: LinkedHashMap<String, LazyListState>,
) {
    suspend fun run() {
        if (currentId == selectedId) {
            if (key != null) {
                (cacheMap[key])?.animateScrollToItem(0)
            }
        } else {
            // An id absent from items gives index -1, which goes to the pager unchanged.
            val index = items.indexOf(currentId)
            repository.animateScrollToPage(index, animationSpec = tween())
        }
    }
}
