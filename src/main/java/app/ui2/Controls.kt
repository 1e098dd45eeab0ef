package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import app.icons.AppIcon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/** How an [ActionButton] looks: the filled main action, an outlined second one, or plain text. */
enum class ButtonVariant { Primary, Secondary, Ghost, Danger }

/** The backdrop scenes that the session screens stand on. */
enum class BackgroundScene(val key: String) { Space("cosmos"), Settings("dusk") }

/** The colours a vehicle's backdrop is drawn in. */
fun paletteFor(vehicle: String): List<Color> = listOf(ColorPalette.accent.copy(alpha = 0.35f), ColorPalette.background)

/** What a screen's top bar does: back, and opening the email confirmation. */
class ScreenActions(val onBack: (() -> Unit)? = null, val openEmailConfirmation: () -> Unit = {})

/** The [ScreenActions] of the screen around; read by its sections. */
val appBarStateLocal = androidx.compose.runtime.staticCompositionLocalOf { ScreenActions() }

/** A small upper-case heading over a section. */
@Composable
fun SectionLabel(text: String, modifier: Modifier = Modifier, color: Color = ColorPalette.muted) {
    Text(text, modifier, style = AppTextStyles.label.copy(color = color))
}

/** A large centred headline in [style] (or [color]) at [size]. */
@Composable
fun HeadlineText(text: String, style: TextStyle, size: TextUnit, modifier: Modifier = Modifier) {
    Text(text, modifier, textAlign = TextAlign.Center, style = style.copy(fontSize = size))
}

@Composable
fun HeadlineText(text: String, color: Color, size: TextUnit, modifier: Modifier = Modifier) =
    HeadlineText(text, AppTextStyles.headline.copy(color = color), size, modifier)

/** A muted explanatory line under a form. */
@Composable
fun InfoText(text: String) {
    Text(text, Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = AppTextStyles.caption.copy(color = ColorPalette.muted))
}

/** [style] in the accent colour. */
fun accentStyle(style: TextStyle): TextStyle = style.copy(color = ColorPalette.accent)

/** A running upload's text over its progress bar. */
@Composable
fun ProgressUpdateCard(progress: progress.ProgressUpdate) {
    androidx.compose.foundation.layout.Column(Modifier.fillMaxWidth()) {
        Text(progress.text, style = AppTextStyles.caption)
        ProgressBar(progress.progress, 1)
    }
}

/** Turns a server path into an absolute URL ([MainViewModel.resolveUrl]). */
val LocalAbs = staticCompositionLocalOf<(String?) -> String?> { { it } }

/** True for the tab page that is shown and not covered by a stacked screen. */
val LocalTabActive = compositionLocalOf { true }

/** The colour theme kept in the preferences. */
val LocalTheme = staticCompositionLocalOf { "dark" }

/** One piece of the vehicle dialog's confetti: start x, start y, fall speed, sway and colour. */
data class ConfettiParticle(val x: Float, val y: Float, val speed: Float, val sway: Float, val color: Color)

/** The hint a tab group shows while none of its tabs is picked: the group's icon over [text]. */
@Composable
fun EmptyTabHint(text: String, icon: String) {
    Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        AppIcon(icon, 40.dp, alpha = 0.6f)
        Text(text, style = AppTextStyles.body.copy(color = ColorPalette.muted))
    }
}

/** The body style in [color]. */
fun styleWithColor(color: Color): TextStyle = AppTextStyles.body.copy(color = color)

/** A list item's title: [content] drawn in the title style. */
@Composable
fun TitleTextItem(content: @Composable () -> Unit) =
    androidx.compose.material3.ProvideTextStyle(AppTextStyles.title, content)

/** A body line in [color]. */
@Composable
fun BodyText(text: String, color: Color, textAlign: TextAlign? = null) {
    Text(text, style = AppTextStyles.body.copy(color = color), textAlign = textAlign)
}
