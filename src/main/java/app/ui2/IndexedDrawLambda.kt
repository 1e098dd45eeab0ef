package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

/** Mode 28 of [ActionLambdas] (out of the build): an 11×12 tile grid in translucent lines with the
    [UiConstants.largeLayouts] cells filled. Callers pass only 28. */
class IndexedDrawLambda(private val mode: Int) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        val g = TileGrid(scope, 11, 12)
        UiConstants.drawGridLines(g, Color(0x14FFFFFF), Color(0x66FFFFFF), Color(0x22FFFFFF), null)
        for ((column, row) in UiConstants.largeLayouts) g.drawCell(Color(0xCCF4F4F4), column, row)
    }
}
