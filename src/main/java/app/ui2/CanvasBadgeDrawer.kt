/*
 * Paints a badge onto a Compose draw scope. A TileGrid over the canvas first gets grid lines
 * styled by the highlighted flag, then a fixed list of spans is drawn in color1. The mirrored flag
 * decides whether each span's first value is used as is or flipped to 13 minus it.
 */
package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.ui2.TileGrid
import app.ui2.UiConstants
import app.ui2.ColorPalette

class CanvasBadgeDrawer(private val highlighted: Boolean, private val mirrored: Boolean) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        val g = TileGrid(canvas, 17, 14)
        val color1 = if (highlighted) Color(0xFF1A1C2C) else Color(0x55FFFFFF)
        if (highlighted) {
            UiConstants.drawGridLines(g, ColorPalette.accent, Color(0xFF8A5A2B), Color(0xFFFFE3A8), Color(0xFFE0A84E))
        } else {
            UiConstants.drawGridLines(g, Color(0x14FFFFFF), Color(0x33FFFFFF), null, null)
        }
        val cells = listOf(
            Pair(3, 7..9),
            Pair(4, 6..10),
            Pair(5, 5..11),
            Pair(6, 4..12),
            Pair(7, 7..9),
            Pair(8, 7..9),
            Pair(9, 7..9)
        )
        for (entry in cells) {
            // Example: when not mirrored, entry 3 becomes 10 and entry 9 becomes 4.
            val col = if (mirrored) entry.first else 13 - entry.first
            g.drawRowSpan(col, entry.second.first, entry.second.last, color1)
        }
    }
}
