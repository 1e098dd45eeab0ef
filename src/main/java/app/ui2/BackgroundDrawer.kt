/*
 * Fills the whole drawing area with the given brush as one rectangle, for use wherever a DrawScope
 * lambda is expected.
 */
package app.ui2

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

class BackgroundDrawer(
    private val brush: Brush,
    private val kind: Int,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        when (kind) {
            0 -> drawScope.drawRect(brush)
            else -> drawScope.drawRect(brush)
        }
    }
}
