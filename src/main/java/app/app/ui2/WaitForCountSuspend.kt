package app.ui2

import kotlinx.coroutines.CoroutineScope

class WaitForCountSuspend(
    private val state: t0.d_2,
    private val count: Int
) : suspend (CoroutineScope) -> Unit {
    public override suspend fun invoke(scope: CoroutineScope) {
        // An equal value skips the call, so repeated launches with the same count do nothing.
        if (state.i() != count) {
            t0.C_2.r(state, count)
        }
    }
}
