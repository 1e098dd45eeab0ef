/*
 * On the main screen with a live or rechecked connection, flushes the outbox; otherwise resets the
 * daily limit locally.
 */
package app.main

/**
 * Refresh of main state.
 */
internal suspend fun MainViewModel.refreshMainState() {
    val sync = screen == SessionState.Main && (isOnline() || checkOnline())
    if (sync) {
        flushOutbox()
    } else {
        val current = state.value
        if (current != null) {
            val reset = MainViewModel.resetDailyLimit(current)
            // The identity check skips applyState when resetDailyLimit changed nothing.
            if (reset !== current) {
                applyState(reset)
            }
        }
    }
}
