/*
 * Mirrors a playing flag onto an ExoPlayer. When the flag is false it pauses; when it is true it
 * plays from the draft's start and clears the flag once the range has elapsed.
 */
package app.ui2

import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlaybackStateSync(
    private val player: ExoPlayer,
    private val timestamps: SoundDraft,
    private val playing: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        if (!playing.value) {
            player.pause()
            return
        }
        // Plays the note's range, waiting at least 500 ms before clearing the flag.
        val start = timestamps.startMs
        player.seekTo(start)
        player.play()
        val total = timestamps.endMs - start
        // For example, a 200 ms range still waits 500 ms, while a 1200 ms range waits 1200 ms.
        val delayMs = if (total < 500L) 500L else total
        delay(delayMs)
        playing.value = false
    }
}
