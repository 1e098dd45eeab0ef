/*
 * Lowers the color saturation of drawn content. Content is drawn into a layer whose paint carries
 * a color-matrix filter, and that filter is applied when the layer is restored.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

class GrayscaleDrawer(
    private val saturation: Float
) : (androidx.compose.ui.graphics.drawscope.ContentDrawScope) -> Unit {
    override fun invoke(scope: androidx.compose.ui.graphics.drawscope.ContentDrawScope) {
        // At 1 or above the content is drawn unfiltered, so values over 1 never boost saturation.
        if (saturation >= 1f) {
            scope.drawContent()
            return
        }
        val paint = Paint()
        // Saturation matrix: each channel is blended with the luminance weights
        val m = FloatArray(20) { 0f }
        m[0] = 1f
        m[6] = 1f
        m[12] = 1f
        m[18] = 1f
        val s = saturation
        val inv = 1f - s
        val rWeight = 0.213f * inv
        val gWeight = 0.715f * inv
        val bWeight = 0.072f * inv
        // The weights sum to 1. At saturation 0 each row becomes 0.213, 0.715, 0.072, giving pure
        // gray. At 0.5, m[0] is 0.1065 + 0.5 = 0.6065.
        m[0] = rWeight + s
        m[1] = gWeight
        m[2] = bWeight
        m[5] = rWeight
        m[6] = gWeight + s
        m[7] = bWeight
        m[10] = rWeight
        m[11] = gWeight
        m[12] = bWeight + s
        paint.colorFilter = ColorFilter.colorMatrix(ColorMatrix(m))
        // The layer covers the whole draw size. restore must follow drawContent for the filtered
        // layer to be composited.
        scope.drawContext.canvas.saveLayer(Rect(Offset.Zero, scope.size), paint)
        scope.drawContent()
        scope.drawContext.canvas.restore()
    }
}
