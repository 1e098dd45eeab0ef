/*
 * Draws a tappable tile that stacks an icon above a small caption, both centred horizontally and
 * the pair centred vertically within whatever size the caller's modifier gives.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcon
import app.ui2.AppTextStyles
import app.ui2.ColorPalette

/** A tappable media source tile: the [icon] over its [label]. */
@Composable
fun MediaTile(icon: String, label: String, modifier: Modifier, onClick: () -> Unit) {
    // clip comes before background and clickable, so both the fill and the touch feedback follow
    // the 14 dp rounded corners.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(14.dp))
            .background(ColorPalette.surfaceHigh)
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Passes 28 as AppIcon's second argument; the caption beneath is the shared caption style
        // copied with an 11 sp font size.
        AppIcon(icon, 28)
        Text(label, style = AppTextStyles.caption.copy(fontSize = 11.sp))
    }
}
