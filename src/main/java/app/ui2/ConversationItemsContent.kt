/*
 * Renders the item at one list index as a media preview, building expand and select callbacks for
 * that item.
 */
package app.ui2

import app.main.MainViewModel
import app.ui3.mediaPreview
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

class ConversationItemsContent(
    private val items: List<ConversationItem>,
    private val client: MainViewModel,
    private val expanded: Boolean,
    private val expandedState: MutableState<Any?>,
    private val selectedState: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items; the scope argument is not used.
        val item = items[index]
        // Keyed on item, so the callbacks are rebuilt only when a different item lands at this
        // index.
        val onExpand = remember(item) {
            DispatchAction(item, 4, expandedState)
        }
        val onSelect = remember(item) {
            DispatchAction(selectedState, 5, item)
        }
        mediaPreview(
            client = client,
            media = item,
            expanded = expanded,
            onExpand = onExpand,
            onSelect = onSelect,
        )
    }
}
