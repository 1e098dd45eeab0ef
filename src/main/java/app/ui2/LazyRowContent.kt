/*
 * Fills a lazy list with one row per item in a snapshot list. While the list is shorter than
 * threshold, it also adds a trailing media card wired to the load-more and retry callbacks.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.main.MainViewModel

class LazyRowContent(
    private val items: SnapshotStateList<Any?>,
    private val threshold: Int,
    private val client: MainViewModel,
    private val expanded: Boolean,
    private val selected: MutableState<Any?>,
    private val callbacks: MessageStrings,
    private val onLoadMore: () -> Unit,
    private val onRetry: () -> Unit,
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        val list = items
        scope.items(list.size, null, ListIndexAccessor(14, list)) { index ->
            ConversationItemsContent(list, client, expanded, selected, list)(this, index)
        }
        // Example: with threshold 20, 12 items show the card and 20 items do not.
        if (list.size < threshold) {
            scope.item {
                MediaCardContent(1, callbacks, onLoadMore, onRetry, expanded)(this)
            }
        }
    }
}
