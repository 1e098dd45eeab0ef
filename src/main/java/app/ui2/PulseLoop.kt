package app.ui2

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

// Steps the pulse counter through its 8 phases every 80 ms, forever.
suspend fun pulseLoop(counter: MutableIntState) {
    // Wait one step before the first advance.
    delay(80)
    while (true) {
        // Wraps from 7 back to 0, so the value stays within 0..7.
        counter.intValue = (counter.intValue + 1) % 8
        delay(80)
    }
}
