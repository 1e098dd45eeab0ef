/*
 * Suspends while animating the given Animatable's value down to 0.
 */
package app.ui2

import androidx.compose.animation.core.Animatable

/**
 * Animates the value to 0.
 */
class FloatAnimationCoroutine(private val alphaState: Animatable<Float, *>) {
    suspend fun run() {
        alphaState.animateTo(0.0f)
    }
}
