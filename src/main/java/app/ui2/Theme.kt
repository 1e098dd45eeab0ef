package app.ui2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

// When true, text styles switch to the fallback font family (see boldTextStyle).
val reduceMotionLocal = staticCompositionLocalOf<Boolean> { false }

/**
 * App-wide Material 3 theme built from the app's palette and text styles.
 */
@Composable
fun AppTheme(callback: @Composable () -> Unit) {
    val background = ColorPalette.background
    val surfaceColor = ColorPalette.surface
    val foreground = ColorPalette.foreground
    val surfaceHigh = ColorPalette.surfaceHigh

    // Always a dark scheme: foreground doubles as primary and tint, and background is the text
    // colour on primary.
    val surface = darkColorScheme(
        primary = foreground,
        onPrimary = background,
        background = background,
        onBackground = foreground,
        surface = surfaceColor,
        onSurface = foreground,
        surfaceTint = foreground,
        surfaceContainerHigh = surfaceHigh,
    )

    val fill = AppTextStyles.titleStyle
    val onMajor = AppTextStyles.captionStyle
    val chatBubble = AppTextStyles.hintStyle
    val scaffold = AppTextStyles.buttonStyle

    // Typography slots not listed keep Material 3 defaults; titleLarge takes buttonStyle while
    // bodyLarge and bodyMedium share titleStyle.
    MaterialTheme(
        colorScheme = surface,
        typography = Typography(
            titleLarge = scaffold,
            bodyLarge = fill,
            bodyMedium = fill,
            bodySmall = onMajor,
            labelLarge = chatBubble,
        ),
        content = callback,
    )
}

/** Switches to the fallback font family, without feature settings or letter spacing, while [reduceMotionLocal] is true. */
@Composable
fun TextStyle.boldTextStyle(): TextStyle =
    if (reduceMotionLocal.current) {
        // Feature settings and letter spacing are cleared so values set for the bundled fonts do
        // not carry over to the fallback family.
        copy(
            fontFamily = FontLoader.fallbackSpec,
            fontFeatureSettings = null,
            letterSpacing = 0.sp,
        )
    } else {
        this
    }

