package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** 200ms heartbeat read as state. */
internal suspend fun tickClock(nowTick: MutableState<Long>) {
    // Never returns; it stops only when the calling coroutine is cancelled.
    while (true) { nowTick.value = System.currentTimeMillis(); delay(200) }
}
