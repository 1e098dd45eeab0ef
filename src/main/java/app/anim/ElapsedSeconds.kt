package app.anim

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos

/** Seconds since the caller entered composition, advanced once a frame. */
@Composable
fun rememberElapsedSeconds(): State<Float> {
    val elapsed = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(Unit) {
        val start = withFrameNanos { it }
        while (true) withFrameNanos { frame -> elapsed.floatValue = (frame - start) / 1_000_000_000f }
    }
    return elapsed
}
