package app.ui2

import androidx.compose.runtime.withFrameNanos

suspend fun pollDelayLoop(elapsed: ElapsedHolder) {
    val start = withFrameNanos { it }
    // Values are frame nanoseconds, so the loop ends once a frame is 6000 ns past start.
    while (elapsed.value < 6000L) {
        elapsed.set(withFrameNanos { it } - start)
    }
}
