/*
 * Draws a formatted label followed by a small dropdown arrow in one vertically centred row, both
 * tinted with the given colour.
 */
package app.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

@Composable
fun DropdownLabel(
    formatter: (Int, String) -> String,
    position: Int,
    key: String,
    color: Color
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = formatter(position, key),
            style = styleWithColor(color)
        )
        // The arrow reuses the colour at 70% opacity with a fixed 13sp size.
        Text(
            text = " ▾",
            style = styleWithColor(color.copy(alpha = 0.7f)).copy(fontSize = 13.sp)
        )
    }
}
