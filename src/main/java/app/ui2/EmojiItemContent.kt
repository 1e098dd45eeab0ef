/*
 * Renders one emoji grid cell as a text button whose main action hands the entry to onSelect.
 * Entries with variants also get an action that stores the entry in the shared selected state.
 */
package app.ui2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import app.components.TextButton
import com.sybenix.app.ui.EmojiEntry

class EmojiItemContent(
    private val emojis: List<EmojiEntry>,
    private val textStyle: TextStyle,
    private val onSelect: Function1<Any?, Unit>,
    private val selected: MutableState<Any?>
) {
    @Composable
    fun LazyGridItemScope.invoke(index: Int) {
        val emoji = emojis[index]
        val selEmoji = emoji.symbol
        val ent = emoji
        val hasVariants = ent.variants.isNotEmpty()
        val onVarClick: (() -> Unit)? = if (hasVariants) {
            remember(ent) {
                { selected.value = ent }
            }
        } else null
        // Both click lambdas are remembered against their inputs, so the same instances survive
        // recomposition until the entry or onSelect changes.
        val onSelClick = remember(onSelect, ent) {
            { onSelect(ent) }
        }
        TextButton(selEmoji, textStyle, onVarClick, onSelClick)
    }
}
