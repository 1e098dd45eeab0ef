/*
 * Suspending callable that drives the given Animatable toward 1.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import h0.B_2

/**
 * Animates the value to 1 over 900 ms.
 */
internal class FloatAnimationCoroutine2(
    private val animatable: Animatable<Float, AnimationVector1D>) {
    suspend operator fun invoke() {
        // animateTo suspends until the animation ends or is cancelled, so invoke returns only
        // then.
        animatable.animateTo(1f, tween(900, easing = B_2.c),)
    }
}
