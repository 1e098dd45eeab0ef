/*
 * Draws a square-cell grid centred inside a draw scope. Cell size and offsets are computed once at
 * construction from the scope size. Single cells or horizontal runs are then filled by column and
 * row index.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.floor
import kotlin.math.min

class TileGrid(
        val scope: DrawScope,
        val columns: Int,
        val rows: Int,
    ) {
        // Largest whole-pixel square cell that fits; the grid is centered in the scope
        val cellSize: Float = floor(min(scope.size.width / columns.toFloat(),
            scope.size.height / rows.toFloat()))
        /**
         * Example: a 100×50 area with 10 columns and 4 rows. The cell size is min(10, 12.5) = 10,
         * offsetX is 0 and offsetY is floor(10 / 2) = 5.
         */
        val offsetX: Float = floor((scope.size.width - columns.toFloat() * cellSize) / 2.0f)
        val offsetY: Float = floor((scope.size.height - rows.toFloat() * cellSize) / 2.0f)

        fun drawCell(color: Color, column: Int, row: Int) {
            scope.drawRect(color, Offset(column * cellSize + offsetX, row * cellSize + offsetY), Size(cellSize, cellSize))
        }

        fun drawRowSpan(row: Int, startColumn: Int, endColumn: Int, color: Color) {
            // endColumn is inclusive, so columns 2 to 4 fill a 3-cell-wide rectangle.
            scope.drawRect(color, Offset(startColumn * cellSize + offsetX, row * cellSize + offsetY), Size((endColumn - startColumn + 1) * cellSize, cellSize))
        }
    }
