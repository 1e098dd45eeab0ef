/*
 * Draws one square grid cell with rounded corners that shows either the label or a fixed
 * placeholder, with a tinted background depending on a check of the label. A click runs a closure
 * built from the shared selection state.
 */
package app.ui2

import app.ui1.EmojiText
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape

class EmojiPlaceholderItem(
    private val label: String,
    private val highlightColor: Color,
    private val selectedState: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // The label itself shows only when this check is true; it also picks the background.
        val selected = EmojiUtils.containsNonAscii(label)
        // No keys, so the closure is built once and kept across recompositions.
        val onClick = remember {
            ChallengeClosure(selectedState, 27)
        }
        val backgroundColor = if (selected) {
            // The highlight colour at quarter opacity keeps the text readable over it.
            highlightColor.copy(alpha = 0.25f)
        } else {
            ColorPalette.tint6
        }
        val modifier = Modifier
            .aspectRatio(1f)
            .clip(RoundedCornerShape(14))
            .background(backgroundColor, RectangleShape)
            .clickable(onClick = onClick)
        Box(modifier = modifier, contentAlignment = Alignment.Center) {
            // 32 is passed as the text size argument.
            EmojiText(if (!selected) "\uD83D\uDE00" else label, 32)
        }
    }
}
