/*
 * Supplies one callback type for four unrelated render hooks. x picks the branch, and p1 is cast
 * to the receiver that branch expects, so passing the wrong receiver for a given x throws
 * ClassCastException.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import org.webrtc.SurfaceViewRenderer
import app.ui2.UiConstants.drawGridLines
import app.ui2.UiConstants.smallLayouts

/** Depending on [x]: mirrors a video renderer, draws an 11×11 tile grid, flips a graphics layer
    horizontally, or draws a 2dp line along the bottom edge — each only when [enabled] says so. */
class RenderLambda(
    private val enabled: Boolean,
    private val x: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (x) {
            // Unlike the other branches, this one also applies false, so it turns mirroring off as
            // well as on.
            0 -> (p1 as SurfaceViewRenderer).setMirror(enabled)
            1 -> {
                val s = p1 as DrawScope
                val g = TileGrid(s, 11, 11)
                if (enabled) {
                    drawGridLines(g, ColorPalette.accent, Color(0xFF8A5A2B),
                        Color(0xFFFFE3A8), Color(0xFFE0A84E))
                    // Each entry in smallLayouts fills two cells, (k, v) and (k, v + 1), in one
                    // dark colour drawn over the grid lines.
                    for ((k, v) in smallLayouts) {
                        g.drawCell(Color(0xFF1A1C2C), k, v)
                        g.drawCell(Color(0xFF1A1C2C), k, v + 1)
                    }
                } else {
                    // When disabled the grid is still drawn, but with faint colours and null for
                    // the last two colour arguments.
                    drawGridLines(g, Color(0x14FFFFFF), Color(0x66FFFFFF), null, null)
                }
            }
            2 -> { if (enabled) (p1 as GraphicsLayerScope).scaleX = -1f }
            else -> (p1 as DrawScope).run { if (enabled) drawRect(
                ColorPalette.tint7,
                topLeft = Offset(0f, size.height - 2.dp.toPx()),
                size = Size(size.width, 2.dp.toPx())
            ) }
        }
    }
}
