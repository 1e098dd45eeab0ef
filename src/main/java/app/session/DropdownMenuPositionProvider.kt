/*
 * Chooses where a dropdown popup sits next to its anchor and reports the resulting rectangle to
 * onPositionCalculated. Pixel offsets and candidate placements are built once from density and the
 * dp offset. calculatePosition then tries the candidates for each axis in a fixed order, and the
 * final fallback depends on which half of the window holds the anchor center. equals and hashCode
 * cover offset, density, verticalMargin and the callback.
 */
package app.session

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import app.widget.DropdownMenuVerticalPadding
import app.widget.PositionCallback

class DropdownMenuPositionProvider(
    val offset: DpOffset,
    val density: Density,
    val onPositionCalculated: PositionCallback
) : PopupPositionProvider {
    /**
     * Pixel gap kept from the top and bottom window edges; a vertical candidate is accepted only
     * if it leaves this gap on both sides.
     */
    val verticalMargin = with(density) { DropdownMenuVerticalPadding.roundToPx() }

    val menuOffsetX = with(density) {
        HorizontalPosition(
            T0.b_2.e0,
            T0.b_2.e0,
            offset.x.roundToPx()
        )
    }

    val menuOffsetXEndPositioned = with(density) {
        HorizontalPosition(
            T0.b_2.g0,
            T0.b_2.g0,
            offset.x.roundToPx()
        )
    }

    /**
     * Horizontal fallback: rtlMenuX is used when the anchor center is in the left half of the
     * window, ltrMenuX otherwise.
     */
    val rtlMenuX = HorizontalSide(T0.a.c)
    val ltrMenuX = HorizontalSide(T0.a.d)

    val menuOffsetYTop = with(density) {
        VerticalPosition(
            T0.b_2.b0,
            T0.b_2.d0,
            offset.y.roundToPx()
        )
    }

    val menuOffsetYBottom = with(density) {
        VerticalPosition(
            T0.b_2.d0,
            T0.b_2.b0,
            offset.y.roundToPx()
        )
    }

    val menuOffsetYCenter = with(density) {
        VerticalPosition(
            T0.b_2.c0,
            T0.b_2.b0,
            offset.y.roundToPx()
        )
    }

    val topVerticalMargin = VerticalEdge(T0.b_2.b0, verticalMargin)
    val bottomVerticalMargin = VerticalEdge(T0.b_2.d0, verticalMargin)

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val anchorX = anchorBounds.center.x
        val windowSizeX = windowSize.width

        // Integer division splits a 1080 px window at 540, so an anchor centered exactly at x =
        // 540 counts as the right half.
        val xPositions = listOf(
            menuOffsetX,
            menuOffsetXEndPositioned,
            if (anchorX < windowSizeX / 2) rtlMenuX else ltrMenuX
        )

        // Take the first candidate that fits the window, else the last one.
        var x = 0
        for (index in xPositions.indices) {
            x = xPositions[index].position(
                anchorBounds,
                windowSize,
                popupContentSize.width,
                layoutDirection
            )
            // A 300 px menu at x = 900 in a 1080 px window fails because 1200 exceeds 1080, so the
            // next candidate is tried. The last index always breaks, whether or not it fits.
            if (index == xPositions.lastIndex || (x >= 0 && x + popupContentSize.width <= windowSizeX)) {
                break
            }
        }

        val anchorY = anchorBounds.center.y
        val windowSizeY = windowSize.height

        val yPositions = listOf(
            menuOffsetYTop,
            menuOffsetYBottom,
            menuOffsetYCenter,
            if (anchorY < windowSizeY / 2) topVerticalMargin else bottomVerticalMargin
        )

        var y = 0
        for (index in yPositions.indices) {
            y = yPositions[index].position(
                anchorBounds,
                windowSize,
                popupContentSize.height
            )
            // With a 48 px margin and a 2000 px tall window, a 400 px menu at y = 1600 fails
            // because its bottom at 2000 exceeds 1952.
            if (index == yPositions.lastIndex ||
                (y >= verticalMargin && y + popupContentSize.height <= windowSizeY - verticalMargin)
            ) {
                break
            }
        }

        val result = IntOffset(x, y)
        // On every calculation the callback gets the anchor and the popup's final bounds, built
        // from the returned offset plus the content size.
        val positioned = IntRect(
            result.x,
            result.y,
            result.x + popupContentSize.width,
            result.y + popupContentSize.height
        )
        onPositionCalculated.invoke(anchorBounds, positioned)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DropdownMenuPositionProvider) return false

        if (offset != other.offset) return false
        if (density != other.density) return false
        if (verticalMargin != other.verticalMargin) return false
        if (onPositionCalculated != other.onPositionCalculated) return false

        return true
    }

    override fun hashCode(): Int {
        var result = offset.hashCode()
        result *= 31
        result += density.hashCode()
        result *= 31
        result += verticalMargin.hashCode()
        result *= 31
        result += onPositionCalculated.hashCode()
        return result
    }

    override fun toString(): String {
        return "DropdownMenuPositionProvider(contentOffset=$offset, density=$density, verticalMargin=$verticalMargin, onPositionCalculated=$onPositionCalculated)"
    }
}
