/*
 * Fills a constraints-aware box with an aspect-ratio frame. The frame renders the slot for path
 * and overlays a pointer-handling layer, and both the handler and the overlay share the show
 * state.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import render.SlotRenderer

class BoxWithConstraintsContent_BoxWithConstraintsScopeComposable(
    private val scale: Float,
    private val path: Comparable<*>,
    private val show: MutableState<Any?>
) {
    /**
     * Scale is clamped to 0.5..2.0, so 3.0 becomes 2.0. With maxWidth 400.dp and ratio 2.0, height
     * is matched first only when maxHeight is below 200.dp.
     */
    val content: @Composable BoxWithConstraintsScope.() -> Unit = {
        val ratio = scale.coerceIn(0.5f, 2.0f)
        // Match the height first when the available height is the limiting side
        Box(
            androidx.compose.foundation.layout.d_2.c(Modifier, 1.0f)
                .aspectRatio(ratio, maxHeight < maxWidth / ratio),
            contentAlignment = T0.b_2.S
        ) {
            val fill = androidx.compose.foundation.layout.d_2.c
            SlotRenderer.render(path, fill, o1.i_2.a)
            // Remembered without keys, so the handler keeps the show state it was first built
            // with; the Unit key keeps pointerInput from restarting on recomposition.
            val handler = remember { PointerInputHandler(show) }
            p0.c_2.a(
                fill.pointerInput(Unit, handler),
                null,
                P0.f_2.b(-752997595, OverlayContent(show, 2), currentComposer)
            )
        }
    }
}
