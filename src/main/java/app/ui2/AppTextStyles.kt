package app.ui2

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The app's text styles, in the palette's foreground colour and the bundled fonts ([FontLoader]: the
 * compact family for amounts and the large figures), or the system's while "Use the system font" is
 * on ([FontLoader.styleFamily]; read anew on each use, so the screens follow the switch). The screens name them also as
 * `AppType`, `AppTypography`, `TextStyles`, `PxType` and `AppText`; they import them under those names.
 */
object AppTextStyles {
    /** Body text (Material bodyLarge/bodyMedium). */
    val titleStyle get() = TextStyle(fontSize = 15.sp, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val captionStyle get() = TextStyle(fontSize = 12.sp, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val hintStyle get() = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    /** Large titles (Material titleLarge). */
    val buttonStyle get() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.SemiBold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))

    /** The same as [titleStyle]. */
    val body get() = titleStyle
    val bodyStyle get() = titleStyle
    val heading get() = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val secondary get() = TextStyle(fontSize = 14.sp, color = Color(0xFF9AA0A6), fontFamily = FontLoader.styleFamily(FontLoader.fontSet))

    val caption get() = captionStyle
    val small get() = TextStyle(fontSize = 13.sp, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val label get() = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 1.sp, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val title get() = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val headline get() = TextStyle(fontSize = 28.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val display get() = TextStyle(fontSize = 36.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.compactFontSet))
    val subtitleStyle get() = TextStyle(fontSize = 13.sp, color = ColorPalette.textSecondary, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val button get() = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val input get() = TextStyle(fontSize = 16.sp, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val labelStyle get() = label
    val itemTitle get() = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
    val amount get() = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold, color = ColorPalette.foreground, fontFamily = FontLoader.styleFamily(FontLoader.compactFontSet))

    /** A settings row: its title, the line under it and the chevron at its end. */
    val rowTitle get() = itemTitle
    val rowSubtitle get() = subtitleStyle
    val chevron get() = TextStyle(fontSize = 22.sp, color = ColorPalette.textMuted, fontFamily = FontLoader.styleFamily(FontLoader.fontSet))
}
