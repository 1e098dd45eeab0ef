/*
 * Content builders for the emoji picker. One fills the tab row: an optional recent tab, then one
 * tab per category, all sharing the selected-tab index. The other fills the emoji grid, and each
 * cell reports taps to the selection callback.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.TextStyle

private class EmojiPickerCallback(
    val recent: List<String>,
    val categories: List<String>,
    val textStyle: TextStyle,
    val selected: MutableState<Int>
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        // The recent tab exists only when there are recent emojis. When it exists, category tabs
        // shift by one position in the list.
        if (recent.isNotEmpty()) {
            list.item(key = "recent") { RecentEmojiTab(textStyle, selected) }
        }
        // Category names serve as keys, so duplicate names would clash.
        list.items(categories.size, key = { categories[it] }) { index ->
            EmojiCategoryTab(categories, textStyle, selected, index)
        }
    }
}

private class EmojiPickerCallback2(
    val emojis: List<String>,
    val textStyle: TextStyle,
    val onEmojiSelected: (String) -> Unit,
    val selected: MutableState<Int>
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // Emoji strings are the keys, so the list must not repeat an emoji.
        grid.items(emojis.size, key = { emojis[it] }) { index ->
            EmojiGridCell(emojis, textStyle, onEmojiSelected, selected, index)
        }
    }
}
