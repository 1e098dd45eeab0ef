package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** The app's text styles, in the palette's foreground colour. */
object AppTextStyles {
    /** Body text (Material bodyLarge/bodyMedium). */
    val titleStyle = TextStyle(fontSize = 15.sp, color = ColorPalette.foreground)
    val captionStyle = TextStyle(fontSize = 12.sp, color = ColorPalette.foreground)
    val hintStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ColorPalette.foreground)
    /** Large titles (Material titleLarge). */
    val buttonStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = ColorPalette.foreground)

    /** The same as [titleStyle]. */
    val body get() = titleStyle
    val heading = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
    val secondary = TextStyle(fontSize = 14.sp, color = Color(0xFF9AA0A6))
}
