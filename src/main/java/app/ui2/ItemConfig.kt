/*
 * Holds the colour stops, anchor, scene kind, texts and scale of one item. label starts empty and
 * is mutable, and key simply returns it.
 */
package app.ui2

import androidx.compose.ui.graphics.Color

class ItemConfig(
    val colorStops: List<Pair<Float, Color>>,
    val anchor: Horizon?,
    val fx: SceneKind,
    val title: String? = "",
    val subtitle: String? = "",
    val icon: String? = "",
    val scale: Float = 3f
) {
    var label = ""

    /** The scene's name in [scenesByName]. */
    val key: String get() = label
}
