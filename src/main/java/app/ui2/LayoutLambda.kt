/*
 * Kind 0 turns the float state into a horizontal IntOffset, truncating toward zero (12.7 gives 12,
 * -3.9 gives -3). Any other kind writes it as alpha.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntOffset

private class LayoutLambda(
    private val kind: Int,
    private val source: State<Float>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // Horizontal offset only.
                val fx = source.value.toInt()
                return IntOffset(fx, 0)
            }

            else -> {
                (p1 as GraphicsLayerScope).alpha = source.value
                return Unit
            }
        }
    }
}
