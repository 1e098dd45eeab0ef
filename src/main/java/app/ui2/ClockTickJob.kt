package app.ui2

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.delay

class ClockTickJob(
    val ctx: Long?,
    val config: MutableLongState,
) {
    // Updates the current time once per second for as long as a start time is set
    suspend fun run() {
        // ctx is a val, so null returns at once; otherwise this loops until the coroutine is
        // cancelled at delay.
        while (ctx != null) {
            config.longValue = System.currentTimeMillis()
            delay(1000L)
        }
    }
}
