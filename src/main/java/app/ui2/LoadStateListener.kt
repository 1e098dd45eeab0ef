package app.ui2

import kotlin.jvm.internal.Ref

/**
 * Sets [loadingState] on k(); on an error it uses up one of the retries left in
 * [pendingCount], and only when none are left sets [errorState].
 */
class LoadStateListener(val loadingState: H0.c0_2, val pendingCount: Ref.IntRef, val errorState: H0.c0_2) : A2.X_2 {
    override fun k() {
        loadingState.setValue(true)
    }

    override fun E(error: A2.T_2) {
        // With a count of 2, the first two errors only decrement it and the third sets errorState;
        // a count of 0 or below sets it at once.
        val remaining = pendingCount.element
        if (remaining > 0) {
            pendingCount.element = remaining - 1
            return
        }
        errorState.setValue(true)
    }
}
