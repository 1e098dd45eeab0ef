package app.ui2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CoroutineScope

// Записывает время, прошедшее с первого кадра, пока оно не достигнет 4 с
class TickerLoop(private val timerState: MutableLongState) {
    suspend fun run(scope: CoroutineScope) {
        val maxReal = 4_000L
        val start = withFrameMillis { it }
        // Suspends once per frame and stops on the first frame where elapsed time reaches 4000 ms.
        while (timerState.longValue < maxReal) {
            val now = withFrameMillis { it }
            timerState.longValue = now - start
        }
    }
}
