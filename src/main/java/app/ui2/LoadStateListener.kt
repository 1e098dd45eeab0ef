package app.ui2

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import kotlin.jvm.internal.Ref

/**
 * Sets [loadingState] on onRenderedFirstFrame(); on an error it uses up one of the retries left in
 * [pendingCount], and only when none are left sets [errorState].
 */
class LoadStateListener(val loadingState: MutableState<Boolean>, val pendingCount: Ref.IntRef, val errorState: MutableState<Boolean>) : Player.Listener {
    override fun onRenderedFirstFrame() {
        loadingState.value = true
    }

    override fun onPlayerError(error: PlaybackException) {
        // With a count of 2, the first two errors only decrement it and the third sets errorState;
        // a count of 0 or below sets it at once.
        val remaining = pendingCount.element
        if (remaining > 0) {
            pendingCount.element = remaining - 1
            return
        }
        errorState.value = true
    }
}
