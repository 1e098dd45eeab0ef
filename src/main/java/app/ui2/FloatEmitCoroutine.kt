/*
 * Moves an Animatable straight to a target value when run as a coroutine block.
 */
package app.ui2

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

class FloatEmitCoroutine(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val target: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // snapTo jumps with no animation and cancels any animation already running.
        animatable.snapTo(target)
    }
}
