/*
 * Zeroes a positive count after 2.5 seconds; zero or a negative count is left alone with no delay.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun resetPendingCount(pendingCountState: MutableState<Int>) {
    if (pendingCountState.value > 0) {
        delay(2500L)
        pendingCountState.value = 0
    }
}
