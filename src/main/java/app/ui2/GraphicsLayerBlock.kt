package app.ui2

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Graphics layer block applying a uniform scale and an alpha.
 */
class GraphicsLayerBlock(private val scaleX: Float, private val alpha: Float) :
    (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = scaleX
        // scaleX is applied to both axes, so the scaling always stays uniform.
        graphicsLayer.scaleY = scaleX
        graphicsLayer.alpha = alpha
    }
}
