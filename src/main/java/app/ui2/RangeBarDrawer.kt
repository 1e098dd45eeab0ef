/*
 * Draws one bar per point across the canvas, with 4dp insets at each side and 2dp gaps between
 * bars. Each bar is vertically centred, and its height is the point value capped at 1, times the
 * height minus 12dp. A bar gets the selected colour when its midpoint, mapped through scale, lies
 * between range.startMs and range.endMs. After the bars it outlines that range, and it draws two
 * edge handles only when highlight is null.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class RangeBarDrawer(
    private val points: List<Float>,
    private val range: NoteState,
    private val scale: Float,
    private val highlight: Long?,
) : Function1<DrawScope, Unit> {
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            val count = points.size
            val barGap = 2.dp.toPx()
            // At 1x density, a width of 208px with 10 points leaves 208 - 8 - 18 = 182px, so each
            // bar is 18.2px wide.
            val usable = size.width - 8.dp.toPx() - (count - 1) * barGap
            val barWidth = usable / count
            val startMs = range.startMs
            val endMs = range.endMs
            for ((index, point) in points.withIndex()) {
                val leftPx = index * (barWidth + barGap) + 4.dp.toPx()
                // This is the bar's centre as a fraction of the bars, in scale units. For example,
                // index 2 of 10 with scale 1000 gives 250.
                val midMs = (index + 0.5f) / count * scale
                val inWindow = midMs >= startMs && midMs <= endMs
                val maxHeight = size.height - 12.dp.toPx()
                // Point values above 1 are drawn at full height.
                val barHeight = maxHeight * if (point > 1f) 1f else point
                drawRect(
                    if (inWindow) ColorPalette.selected else ColorPalette.inactive,
                    Offset(leftPx, (size.height - barHeight) / 2),
                    Size(barWidth, barHeight),
                )
            }
            // The range ends are divided by scale before toPixels converts them to x positions.
            val startPx = toPixels(drawScope, startMs / scale)
            val endPx = toPixels(drawScope, endMs / scale)
            // Outline of the selected range
            drawRect(
                ColorPalette.selected,
                Offset(startPx, 0f),
                Size(endPx - startPx, size.height),
                style = Stroke(2.dp.toPx()),
            )
            if (highlight == null) {
                // Drag handles at both edges of the range
                for (px in listOf(startPx, endPx)) {
                    // Each handle is a 12x26dp rectangle with a 10x24dp selected-colour rectangle
                    // drawn over it, inset by 1dp, which leaves a 1dp border.
                    drawRect(
                        a1.u_2.b,
                        Offset(px - 6.dp.toPx(), 11.dp.toPx()),
                        Size(12.dp.toPx(), 26.dp.toPx()),
                    )
                    drawRect(
                        ColorPalette.selected,
                        Offset(px - 5.dp.toPx(), 12.dp.toPx()),
                        Size(10.dp.toPx(), 24.dp.toPx()),
                    )
                }
            }
        }
    }
}
