/*
 * Suspends until the animatable float has animated back to zero.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun resetFloat(host: Animatable<Float, AnimationVector1D>) {
    host.animateTo(0.0f)
}
