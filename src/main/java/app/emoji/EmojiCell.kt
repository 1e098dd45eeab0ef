/*
 * Draws one emoji centered in a fixed 44 dp square tap target with 10 dp rounded corners, using
 * the caller's text style and calling onClick on tap.
 */
package app.emoji

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** One tappable emoji of the picker's grid and tab row. */
@Composable
fun EmojiCell(emoji: String, style: TextStyle, onClick: () -> Unit) {
    // Clipping comes before clickable, so the press indication stays inside the rounded corners
    // instead of filling the square.
    Box(Modifier.size(44.dp).clip(RoundedCornerShape(10.dp)).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        Text(emoji, style = style)
    }
}
