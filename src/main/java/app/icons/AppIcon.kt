package app.icons

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's icon [name] (`ui_group`, …) at [size] dp. */
@Composable
fun AppIcon(name: String, size: Int) = AppIcon(name, size.dp)

/**
 * The app's icon [name] at [size] and [alpha]: the art is missing, so each is a plain solid tile in
 * [tint], or in a colour of its own taken from its name, so that icons tell apart; described by its name.
 */
@Composable
@JvmName("AppIcon")
fun AppIcon(name: String, size: Dp, modifier: Modifier = Modifier, alpha: Float = 1f, tint: Color? = null) {
    val color = tint ?: Color.hsv((name.hashCode() and 0x7fffffff) % 360f, 0.45f, 0.9f)
    Box(
        modifier
            .size(size)
            .alpha(alpha)
            .background(color, RoundedCornerShape(size / 4))
            .semantics { contentDescription = name }
    )
}

/** The animated logo of [name] at [scale]; drawn as its icon tile. */
@Composable
fun AnimatedLogo(name: String, scale: Float, modifier: Modifier = Modifier, loop: Boolean = false) =
    AppIcon(name, (16 * scale).dp, modifier)
