/*
 * Pulses an animated value up to 1 over 140 ms, holds it for 650 ms, then eases it back to 0 over
 * 320 ms.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

private suspend fun pulseAnimationJob(
    animatable: Animatable<Float, AnimationVector1D>,
    visibleState: MutableIntState
) {
        // A zero visible count skips the whole pulse and leaves the value where it was.
        if (visibleState.value == 0) {
            return
        }
        animatable.animateTo(1f, animationSpec = tween(durationMillis = 140))
        delay(650)
        animatable.animateTo(0f, animationSpec = tween(durationMillis = 320))
    }
