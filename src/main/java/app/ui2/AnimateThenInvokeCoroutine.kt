package app.ui2

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class AnimateThenInvokeCoroutine(
    private val animatable: h0.e_2,
    private val onFinished: E6.a,
) : suspend (P6.x) -> Unit {
    override suspend fun invoke(scope: P6.x) {
        // Animates to 1.0, then calls onFinished.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            h0.e_2.c(animatable, 1.0f, h0.f_2.r(900, 0, null, 6), null, continuation, 12)
        }
        // This runs only after the animation call returns; an exception from it skips this.
        onFinished.invoke()
    }
}
