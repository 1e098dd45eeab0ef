/*
 * Counts the seconds since the caller entered composition, recomputed from the uptime clock every
 * 16 ms by a loop that stops when the caller leaves.
 */
package app.anim

import android.os.SystemClock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

/** Seconds since the caller entered composition, advanced about once a frame (16 ms). */
@Composable
fun rememberElapsedSeconds(): State<Float> {
    val elapsed = remember { mutableFloatStateOf(0f) }
    LaunchedEffect(Unit) {
        val start = SystemClock.uptimeMillis()
        while (true) {
            delay(16)
            // Measured from the fixed start rather than added up from the delays, so late frames
            // add no drift: 1,500 ms after start reads 1.5.
            elapsed.floatValue = (SystemClock.uptimeMillis() - start) / 1000f
        }
    }
    return elapsed
}
