package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

/**
 * Polls the player's position every 100 ms while [playing] is set and writes it to [progress] as a
 * fraction. Normalizes against the media duration when reported; falls back to [duration] (seconds).
 */
internal class PlaybackProgressPoller(
    private val duration: Double,
    private val playing: MutableState<Boolean>,
    private val player: MutableState<ExoPlayer?>,
    private val progress: MutableFloatState
) {
    suspend fun poll() {
        while (playing.value) {
            val p = player.value ?: break
            // Unknown media duration is not positive. The fallback converts seconds to ms, e.g.
            // 30.0 gives 30000, with a floor of 1 to avoid dividing by zero.
            val dur = p.duration.takeIf { it > 0 }
                ?: maxOf((duration * 1000).toLong(), 1L)
            // Clamped because the position can pass the fallback duration, e.g. 15000 of 30000
            // gives 0.5.
            progress.floatValue = (p.currentPosition.toFloat() / dur).coerceIn(0f, 1f)
            delay(100)
        }
    }
}
