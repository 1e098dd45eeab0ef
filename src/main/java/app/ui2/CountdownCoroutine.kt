package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Countdown step: while seconds remain, waits one second and decrements them once.
 */
class CountdownCoroutine(private val secondsLeft: MutableState<Int>) {
    suspend fun run() {
        backgroundBrush
        // Each run decrements at most once and never below 0. The caller must run it again for
        // every further second.
        if (secondsLeft.value > 0) {
            delay(1000L)
            backgroundBrush
            secondsLeft.value = secondsLeft.value - 1
        }
    }
}
