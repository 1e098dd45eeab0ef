/*
 * Fills a lazy grid with one leading placeholder cell followed by one cell per emoji entry, each
 * cell built by a separate content object.
 */
package app.ui2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.sybenix.app.ui.EmojiEntry

class EmojiGridContent(
    private val emojis: List<EmojiEntry>,
    private val query: String,
    private val color: Long,
    private val selected: MutableState<Any?>,
    private val onSelect: Function1<Any?, Unit>,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        scope.item(key = "emoji", span = { GridItemSpan(1) }) {
            // The Long colour is reinterpreted as Compose's packed ULong colour value rather than
            // read as an ARGB int.
            EmojiPlaceholderItem(query, Color(color.toULong()), selected)(this)
        }
        // Regular emoji items
        val list = emojis
        scope.items(list.size, key = ListItemSelector(1, list)) { index ->
            ItemRow(list, query, color, onSelect)(this, index)
        }
    }
}
