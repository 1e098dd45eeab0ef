package app.ui2

import android.graphics.DashPathEffect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toComposePathEffect as asComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import kotlin.math.floor

/**
 * Pattern drawer — renders either a dashed line along the bottom edge
 * or a column of squares down the canvas.
 */
class DashedPatternDrawer(
    private val patternColor: Color,
    private val patternType: Int
) : Function1<DrawScope, Unit> {

    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            when (patternType) {
                0 -> {
                    // Dashed horizontal line near the bottom
                    val y = size.height - 1.dp.toPx()
                    // The stroke is centered on y, 1 dp above the bottom, so a 2 dp width spans
                    // exactly from height - 2 dp to the bottom edge.
                    val strokeWidth = 2.dp.toPx()

                    // Dashes are 6 dp on and 4 dp off; phase 0 starts the line with a dash at the
                    // left edge.
                    val pathEffect = DashPathEffect(
                        floatArrayOf(6.dp.toPx(), 4.dp.toPx()),
                        0f
                    ).asComposePathEffect()

                    drawLine(
                        color = patternColor,
                        start = Offset(0f, y),
                        end = Offset(size.width, y),
                        strokeWidth = strokeWidth,
                        pathEffect = pathEffect
                    )
                }

                else -> {
                    // Squares as wide as the canvas, one square's gap apart, top to bottom
                    val unit = kotlin.math.floor(size.width).toDouble().toFloat()
                    var currentY = 0f

                    // The unit > 0 check stops an endless loop when the width is under 1 px.
                    // Example: width 10.6, height 50 gives unit 10 and squares at y 0, 20 and 40.
                    // The last one fits because 40 + 10 <= 50.
                    while (unit > 0f && currentY + unit <= size.height) {
                        drawRect(
                            color = patternColor,
                            topLeft = Offset(0f, currentY),
                            size = Size(unit, unit)
                        )
                        // Stepping two units leaves a gap one square tall.
                        currentY += unit * 2f
                    }
                }
            }
        }
    }
}
