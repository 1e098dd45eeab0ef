package app.ui2

import kotlinx.coroutines.CoroutineScope

class FloatEmitCoroutine(
    private val animatable: h0.e_2,
    private val target: Float
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope argument is unused; this only suspends on the call with target.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        animatable.f(target)
    }
}
