package app.scene

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui2.drawScene

/**
 * The backdrop scene [scene] behind a screen, drawn by the scene catalog's [drawScene]; a
 * [roadHeight] above 0 (dp) draws the road along the bottom. A scene that isn't [animated] stands
 * still. The scene brings its own colours, so [palette] is not drawn.
 */
@Composable
fun SceneBackground(scene: String, modifier: Modifier = Modifier, roadHeight: Float = 0f, animated: Boolean = true, palette: List<Color>? = null) {
    drawScene(scene, modifier, roadHeight, frozen = !animated)
}

@Composable
fun SceneBackground(scene: app.ui2.BackgroundScene, modifier: Modifier = Modifier, animated: Boolean = true) =
    SceneBackground(scene.key, modifier, animated = animated)
