/*
 * Draws one tappable label as a rounded pill: filled with the accent colour and black text when
 * highlighted, transparent with secondary text otherwise.
 */
package app.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui2.AppTextStyles
import app.ui2.ColorPalette

/** A pill in the selection bar; [highlighted] draws it in the accent colour. */
@Composable
fun SelectionBarButton(label: String, highlighted: Boolean = false, onClick: () -> Unit) {
    // The outer 4 dp padding sits outside the clip and the click area, which spaces neighbouring
    // pills apart. The inner padding comes after clickable, so the whole filled pill takes taps.
    Text(
        label,
        Modifier.padding(horizontal = 4.dp).clip(RoundedCornerShape(12.dp))
            .background(if (highlighted) ColorPalette.accent else Color.Transparent)
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        style = AppTextStyles.label.copy(color = if (highlighted) Color.Black else ColorPalette.textSecondary),
    )
}
