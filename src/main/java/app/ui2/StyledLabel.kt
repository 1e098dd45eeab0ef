package app.ui2

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * One label: drawn in [color] when [index] is [lastIndex] and either [variant] is "d" or the index
 * is 0, in [ColorPalette.textMuted] otherwise.
 */
internal class StyledLabel(
    private val textProvider: (Int, String) -> String,
    private val index: Int,
    private val lastIndex: Int,
    private val variant: String,
    private val color: Color,
) {
    @Composable
    operator fun invoke() {
        // Only the last label can take color. At index 0 any variant qualifies, so a single label
        // (lastIndex 0) is always colored.
        val isCollapsing = index == lastIndex && (variant == "d" || index == 0)
        Text(
            text = textProvider(index, "d"),
            style = AppTextStyles.titleStyle.copy(
                color = if (isCollapsing) color else ColorPalette.textMuted,
            ),
        )
    }
}
