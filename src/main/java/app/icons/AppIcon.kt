package app.icons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The app's icon [name] (`ui_group`, …) at [size] dp; drawn as an outlined tile, described by its name. */
@Composable
fun AppIcon(name: String, size: Int) = AppIcon(name, size.dp)

/** The app's icon [name] at [size], in [tint] (the content colour when null) at [alpha]. */
@Composable
fun AppIcon(name: String, size: Dp, modifier: Modifier = Modifier, alpha: Float = 1f, tint: Color? = null) {
    Box(
        modifier
            .size(size)
            .alpha(alpha)
            .border(1.5.dp, tint ?: LocalContentColor.current, RoundedCornerShape(size / 4))
            .semantics { contentDescription = name }
    )
}

/** The animated logo of [name] at [scale]; drawn as its icon tile. */
@Composable
fun AnimatedLogo(name: String, scale: Float, modifier: Modifier = Modifier, loop: Boolean = false) =
    AppIcon(name, (16 * scale).dp, modifier)
