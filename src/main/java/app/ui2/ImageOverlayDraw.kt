/*
 * Draws a crop preview onto a canvas in three layers: the bitmap, then a translucent dark mask,
 * then a rounded square frame outline. The bitmap is scaled so it just covers a square of side
 * sizeState.value, multiplied by the user's scale and shifted from the canvas centre by the pan
 * offset. The mask covers everything outside that square, and the outline is drawn on the frame's
 * edge. The three states are read on each invocation, so each draw uses their current values.
 * computeFitScale supplies the base scale.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class ImageOverlayDraw(
    private val bitmap: Bitmap,
    private val width: Float,
    private val height: Float,
    private val image: ImageBitmap,
    private val sizeState: State<Float>,
    private val scaleState: State<Float>,
    private val offsetState: MutableState<Offset>
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Example: a 400x200 bitmap with side 300 gives fitScale = max(0.75, 1.5) = 1.5. At user
        // scale 1 it is drawn 600x300, centred on the canvas centre plus the offset. The top-left
        // corner is the centre minus half that size.
        val fitScale = computeFitScale(bitmap, sizeState)
        val imageScale = scaleState.value * fitScale
        val scaledWidth = bitmap.width * imageScale
        val scaledHeight = bitmap.height * imageScale
        val center = androidx.compose.ui.geometry.Offset(width / 2f, height / 2f) + offsetState.value

        scope.drawImage(
            image = image,
            srcOffset = IntOffset(0, 0),
            srcSize = IntSize(bitmap.width, bitmap.height),
            dstOffset = IntOffset(
                x = (center.x - scaledWidth / 2f).roundToInt(),
                y = (center.y - scaledHeight / 2f).roundToInt()
            ),
            dstSize = IntSize(
                width = scaledWidth.roundToInt(),
                height = scaledHeight.roundToInt()
            )
        )

        // One radius is shared by the mask hole and the outline so that the two line up.
        val cornerRadius = with(scope) { 28.dp.toPx() }
        // The frame stays centred on the canvas with side sizeState.value. It ignores the pan
        // offset, so only the image moves under it.
        val frameRect = RoundRect(
            left = (width - sizeState.value) / 2f,
            top = (height - sizeState.value) / 2f,
            right = (width + sizeState.value) / 2f,
            bottom = (height + sizeState.value) / 2f,
            radiusX = cornerRadius,
            radiusY = cornerRadius
        )
        // Even-odd fill of the whole area plus the frame leaves the frame itself uncovered
        val overlayPath = Path().apply {
            fillType = PathFillType.EvenOdd
            addRect(Rect(Offset.Zero, Size(width, height)))
            addRoundRect(frameRect)
        }
        scope.drawPath(overlayPath, Color(0xB3000000))

        // The outline is drawn after the mask so that it sits on top of the mask's edge.
        val framePath = Path().apply {
            addRoundRect(frameRect)
        }
        scope.drawPath(
            path = framePath,
            color = ColorPalette.cropFrame,
            style = Stroke(width = with(scope) { 2.dp.toPx() })
        )
    }
}

/**
 * The scale at which the bitmap just covers the crop square (side sizeState.value): the larger of
 * the two side ratios, so at user scale 1 no part of the square is left empty.
 */
fun computeFitScale(bitmap: Bitmap, sizeState: State<Float>): Float =
    maxOf(sizeState.value / bitmap.width, sizeState.value / bitmap.height)
