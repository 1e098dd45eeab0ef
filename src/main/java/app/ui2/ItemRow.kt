/*
 * Draws each id of a lazy grid as a square tile with rounded corners that shows its icon. invoke
 * takes the grid scope and an index, and a tap reports that tile's id through onClick.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import app.icons.AppIcon

/**
 * One square tile of a lazy grid of ids; the selected id is highlighted.
 */
private class ItemRow(
    private val items: List<String>,
    private val selectedId: String,
    private val selectedColor: Color,
    private val onClick: (String) -> Unit
) {
    /**
     * The scope parameter is not used in the body; only the index selects the item.
     */
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val id = items[index]
        // The tint is applied only when the id exactly equals selectedId, at a quarter of
        // selectedColor's opacity. Every other tile stays transparent.
        val background = if (id == selectedId) selectedColor.copy(alpha = 0.25f) else Color.Transparent
        Box(
            modifier = Modifier
                .aspectRatio(1f)
                .clip(RoundedCornerShape(14))
                .background(background)
                .clickable { onClick(id) }
        ) {
            // AppIcon gets the tile's id and the fixed value 32.
            AppIcon(id, 32)
        }
    }
}
