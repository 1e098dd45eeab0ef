package app.ui2

import androidx.compose.runtime.withFrameNanos

suspend fun pollDelayLoop(elapsed: ElapsedHolder) {
    val start = withFrameNanos { it }
    // Values are frame nanoseconds, so the loop ends once a frame is 6000 ms past start.
    while (elapsed.value < 6000L * 1_000_000L) {
        elapsed.set(withFrameNanos { it } - start)
    }
}
