package app.scene

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import app.ui2.ColorPalette

/** The backdrop scene [scene] behind a screen: its palette as a vertical gradient, the app's background when it has none. */
@Composable
fun SceneBackground(scene: String, modifier: Modifier = Modifier, speed: Float = 0f, animated: Boolean = true, palette: List<Color>? = null) {
    val colors = palette ?: listOf(ColorPalette.surface, ColorPalette.background)
    Box(modifier.background(Brush.verticalGradient(colors)))
}

@Composable
fun SceneBackground(scene: app.ui2.BackgroundScene, modifier: Modifier = Modifier, animated: Boolean = true) =
    SceneBackground(scene.key, modifier, animated = animated)
