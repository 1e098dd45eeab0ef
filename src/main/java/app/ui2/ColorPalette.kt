package app.ui2

import androidx.compose.ui.graphics.Color

/** The app's dark palette (the members [AppTheme] builds its colour scheme from). */
object ColorPalette {
    val background = Color(0xFF0E0F12)
    val surface = Color(0xFF1A1C20)
    val surfaceHigh = Color(0xFF24272C)
    val foreground = Color(0xFFF2F2F2)
}
