package app.ui2

import androidx.compose.ui.graphics.Color

/**
 * The app's dark palette (the members [AppTheme] builds its colour scheme from). The screens name
 * it also as `AppColors`, `Palette` and `PxColors`; they import it under those names.
 */
object ColorPalette {
    val background = Color(0xFF0E0F12)
    val surface = Color(0xFF1A1C20)
    val surfaceHigh = Color(0xFF24272C)
    val foreground = Color(0xFFF2F2F2)

    /** Text: main, second and muted. */
    val textPrimary = foreground
    val textSecondary = Color(0xFFB8BCC4)
    val secondaryText = textSecondary
    val textMuted = Color(0xFF8A9099)
    val muted = textMuted
    val text = foreground

    /** The app's accent (a warm yellow) and the filled button on it. */
    val accent = Color(0xFFFFCD75)
    val primary = accent
    val primaryShadow = Color(0xFFB88A3A)
    val ghostText = textSecondary
    val link = Color(0xFF73C2F7)
    val highlight = Color(0xFFA7F070)

    /** States: gain, loss, caution, unread badge. */
    val positive = Color(0xFF7BD389)
    val success = positive
    val negative = Color(0xFFEF6F6C)
    val danger = negative
    val warning = Color(0xFFF4A259)
    val badge = negative

    /** Lines and cards. */
    val divider = Color(0xFF2C2F35)
    val border = divider
    val cardBackground = surface
    val cardTop = Color(0xFF22252B)
    val cardBottom = surface

    /** Tints of the tab strip and lists, from dark to light. */
    val tint1 = Color(0xFF141519)
    val tint3 = textSecondary
    val tint7 = surfaceHigh
    val tint10 = negative
    val accentSoft = accent.copy(alpha = 0.16f)
    val alert = negative
    val alertText = Color(0xFFFFB4AB)
    val sheetBackground = surface
    val privateTag = textSecondary
    val followingTag = accent
    val placeholder = Color(0xFF6E7385)
    val status = Color(0xFFB8BCC8)

    /** Call buttons: answer and hang up. */
    val green = Color(0xFF8BD66F)
    val red = Color(0xFFE5566F)
    val onPrimary = Color.Black

    /** Switches when off: thumb and track. */
    val thumbOff = Color(0xFF8A9099)
    val trackOff = Color(0xFF2A2D33)

    /** The border of the avatar crop square. */
    val cropFrame = foreground

    /** The accent stripe of the draft's link preview. */
    val tint6 = accent

    /** Text on the cards' surfaces (the link card's description). */
    val onSurface = foreground

    /** The decay editor: its action text, second labels, the accumulating accent and dropdown menus. */
    val pulse = Color(0xFFFF7AB6)
    val subtitle = textSecondary
    val secondary = Color(0xFF6FD6C2)
    val menuBackground = surfaceHigh

    /** A settings row's icon tile and chevron. */
    val iconBackground = surfaceHigh
    val chevron = textMuted
}
