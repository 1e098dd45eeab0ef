/*
 * Holds two fixed lists of integer pairs and small Canvas composables, plus a helper that paints a
 * grid's borders. Each composable remembers its draw lambda, keyed on the inputs it passes to that
 * lambda where it has any. The lambda is therefore rebuilt only when those inputs change.
 */
package app.ui2

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object UiConstants {
    val smallLayouts: List<Pair<Int, Int>> = listOf(
        Pair(2, 5),
        Pair(3, 6),
        Pair(4, 7),
        Pair(5, 6),
        Pair(6, 5),
        Pair(7, 4),
        Pair(8, 3),
    )

    val largeLayouts: List<Pair<Int, Int>> = listOf(
        Pair(5, 2),
        Pair(5, 3),
        Pair(4, 5),
        Pair(5, 5),
        Pair(5, 6),
        Pair(5, 7),
        Pair(5, 8),
        Pair(4, 9),
        Pair(5, 9),
        Pair(6, 9),
    )

    @Composable
    fun ToggleButton(enabled: Boolean, checked: Boolean, onClick: () -> Unit) {
        val modifier = Modifier.size(34.dp, 28.dp).clickable(enabled = enabled, onClick = onClick)
        // The drawer is rebuilt only when checked or enabled changes. Clicks are ignored while
        // enabled is false.
        val onDraw = remember(checked, enabled) { CanvasBadgeDrawer(checked, enabled) }
        Canvas(modifier, onDraw)
    }

    @Composable
    fun IconButton(enabled: Boolean, size: Float = 22f) {
        val modifier = Modifier.size(size.dp)
        val onDraw = remember(enabled) { RenderLambda(enabled, 1) }
        Canvas(modifier, onDraw)
    }

    @Composable
    fun TintedSurface(modifier: Modifier, color: Color = Color(0x33FFFFFF)) {
        val sized = modifier.height(2.dp)
        val onDraw = remember { DashedPatternDrawer(color, 1) }
        Canvas(sized, onDraw)
    }

    @Composable
    fun SpacerIcon(spacing: Float = 30f) {
        val modifier = Modifier.size(spacing.dp)
        val onDraw = remember { IndexedDrawLambda(28) }
        Canvas(modifier, onDraw)
    }

    // Border rows and columns get fillColor, the inner area lineColor; the corners stay untouched.
    fun drawGridLines(
        grid: TileGrid,
        lineColor: Color,
        fillColor: Color,
        startColor: Color?,
        endColor: Color?,
    ) {
        // The top row 0 and the bottom row rows - 1 are painted from column 1 with fillColor.
        val columns = grid.columns
        grid.drawRowSpan(0, 1, columns - 2, fillColor)
        var rowsCount = grid.rows
        val lastRow = rowsCount - 1
        val lastColumn = columns - 2
        grid.drawRowSpan(lastRow, 1, lastColumn, fillColor)
        // For example, with 5 rows the interior rows are 1 to 3. With fewer than 3 rows, the loop
        // does not run.
        for (i in 1 until lastRow) {
            // Each interior row gets fillColor in its first and last cells and lineColor in
            // between.
            grid.drawCell(fillColor, 0, i)
            grid.drawCell(fillColor, columns - 1, i)
            grid.drawRowSpan(i, 1, lastColumn, lineColor)
        }
        // This runs after the loop, so startColor paints over the lineColor already drawn on row
        // 1.
        if (startColor != null) {
            grid.drawRowSpan(1, 1, lastColumn, startColor)
        }
        if (endColor != null) {
            // endColor goes on the second-to-last row. For example, with 6 rows it goes on row 4.
            rowsCount -= 2
            grid.drawRowSpan(rowsCount, 1, lastColumn, endColor)
        }
    }
}
