/*
 * Suspend function object that fits anywhere a suspend (CoroutineScope) -> Unit block is expected;
 * the scope argument is never read.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import kotlinx.coroutines.CoroutineScope

class AnimateThenInvokeCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val onFinished: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Animates to 1.0, then calls onFinished.
        animatable.animateTo(1.0f, tween(900))
        // Runs only after animateTo returns normally; if the animation is cancelled, animateTo
        // throws and onFinished is skipped.
        onFinished.invoke()
    }
}
