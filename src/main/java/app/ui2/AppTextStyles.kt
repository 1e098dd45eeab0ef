package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's text styles, in the palette's foreground colour. The screens name them also as
 * `AppType`, `AppTypography`, `TextStyles`, `PxType` and `AppText`; they import them under those names.
 */
object AppTextStyles {
    /** Body text (Material bodyLarge/bodyMedium). */
    val titleStyle = TextStyle(fontSize = 15.sp, color = ColorPalette.foreground)
    val captionStyle = TextStyle(fontSize = 12.sp, color = ColorPalette.foreground)
    val hintStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ColorPalette.foreground)
    /** Large titles (Material titleLarge). */
    val buttonStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = ColorPalette.foreground)

    /** The same as [titleStyle]. */
    val body get() = titleStyle
    val bodyStyle get() = titleStyle
    val heading = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
    val secondary = TextStyle(fontSize = 14.sp, color = Color(0xFF9AA0A6))

    val caption get() = captionStyle
    val small = TextStyle(fontSize = 13.sp, color = ColorPalette.foreground)
    val label = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp, color = ColorPalette.foreground)
    val title = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
    val headline = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
    val display = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
    val subtitleStyle = TextStyle(fontSize = 13.sp, color = ColorPalette.textSecondary)
    val button = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp, color = ColorPalette.foreground)
    val input = TextStyle(fontSize = 16.sp, color = ColorPalette.foreground)
    val labelStyle = label
    val itemTitle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
    val amount = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground)
}
