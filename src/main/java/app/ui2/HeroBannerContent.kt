/*
 * Draws a timed intro scene driven by one progress value. Background, vehicle position and zoom, a
 * white flash and the call-to-action column are each derived from that value. The scene switches
 * at fixed thresholds: charging below 1.6, the jump from 1.6 to 2.2, then floating. Raising
 * progress over time runs the animation, and the caller owns that timing.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import app.icons.AnimatedLogo
import app.scene.SceneBackground
import kotlinx.coroutines.CoroutineScope

class HeroBannerContent(
    val progress: Float,
    val viewModel: MainViewModel,
    val strings: AppStrings,
    val scope: CoroutineScope,
    val onSelect: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.fillMaxSize().background(color = Color.Black)) {
            // The backdrop swaps to the hyperspace scene at the same 1.6 threshold that ends the
            // shaking.
            if (progress < 1.6f) {
                SceneBackground("cosmos", Modifier.matchParentSize())
            } else {
                SceneBackground("hyperspace", Modifier.matchParentSize())
            }
            // The vehicle shakes while charging (progress < 1.6), shrinks during the jump and then floats
            val offsetX = if (progress < 1.6f) {
                // The shake amplitude grows with progress. At progress 1.0 the offset is sin(60)·2
                // dp, and at 1.5 it can reach 3 dp.
                kotlin.math.sin(progress * 60.0f).toFloat() * progress * 2.0f
            } else {
                0.0f
            }
            val zoom = if (progress < 1.6f) {
                5.0f
            } else {
                if (progress < 2.2f) {
                    // This shrinks linearly from 5.0 at progress 1.6 to 1.4 at 2.2. For example,
                    // progress 1.9 gives 5 − 0.3·6 = 3.2.
                    5.0f - (progress - 1.6f) * 6.0f
                } else {
                    // After the jump, the zoom bobs gently between 1.35 and 1.45.
                    1.4f + kotlin.math.sin(progress * 3.0f).toFloat() * 0.05f
                }
            }
            Box(modifier = Modifier.align(Alignment.Center).offset(x = offsetX.dp)) {
                // Falls back to a fixed vehicle key when there is no meta data or its vehicle list
                // is empty.
                val vehicleKey = viewModel.getMeta()?.vehicles?.firstOrNull()?.key ?: "kreuzer"
                AnimatedLogo(vehicleKey, if (zoom < 1.0f) { 1.0f } else { zoom }, loop = true)
            }
            // White flash that fades out right after the jump
            val fade = if (progress in 1.6f..2.6f) {
                // Starts fully white at 1.6 and fades linearly, giving 0.5 at 2.1 and 0 at 2.6.
                1.0f - (progress - 1.6f)
            } else {
                0.0f
            }
            if (fade > 0.0f) {
                Box(modifier = Modifier.matchParentSize().background(color = Color.White.copy(alpha = fade.coerceIn(0.0f, 1.0f))))
            }
            // The text and buttons fade in from progress 2.4 and are fully opaque at 2.9. Progress
            // 2.65 gives alpha 0.5.
            if (progress > 2.4f) {
                Column(
                    modifier = Modifier.align(Alignment.BottomCenter).navigationBarsPadding()
                        .padding(start = 24.dp, end = 24.dp, bottom = 36.dp)
                        .alpha(((progress - 2.4f) * 2.0f).coerceIn(0.0f, 1.0f)),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    HeadlineText(strings.heroTitle(), ColorPalette.highlight, 44.sp, Modifier.fillMaxWidth())
                    Spacer(Modifier.height(8.dp))
                    BodyText(strings.heroSubtitle(), ColorPalette.secondaryText, textAlign = TextAlign.Center)
                    Spacer(Modifier.height(16.dp))
                    val primaryText = strings.heroPrimaryAction()
                    // Remembering the handler keeps the same click object across the frequent
                    // recompositions caused by progress changes. It is rebuilt only when scope,
                    // viewModel or onSelect change.
                    val onPrimaryClick = remember(scope, viewModel, onSelect) { HeroAction(scope, viewModel, onSelect, 0) }
                    ActionButton(primaryText, Modifier.width(280.dp), onClick = onPrimaryClick)
                    Spacer(Modifier.height(10.dp))
                    // The secondary button calls onSelect directly instead of going through
                    // HeroAction.
                    ActionButton(strings.heroSecondaryAction(), Modifier.width(280.dp), ButtonVariant.Ghost, onSelect)
                }
            }
        }
    }
}
