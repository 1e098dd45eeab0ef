/*
 * Waits by a backoff taken from counter, skipping the wait when counter is zero, then clears flag
 * and increments counter.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun retryDelay(counter: MutableIntState, flag: MutableState<Boolean>) {
    if (counter.intValue > 0) {
        // Exponential backoff capped at one minute
        delay(minOf(60_000L, 2_000L shl minOf(counter.intValue - 1, 5)))
    }
    flag.value = false
    counter.intValue = counter.intValue + 1
}
