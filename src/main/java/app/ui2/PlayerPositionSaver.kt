package app.ui2

import androidx.media3.exoplayer.ExoPlayer
import kotlin.math.abs

/**
 * When [saveOnPause] is set, seeks back to the cached position if it is more than
 * 300 ms away; otherwise, if the player was active before, stores its position
 * (or 0 when [isPlaying] is false). Then applies playWhenReady.
 */
fun PlayerPositionSaver(
    saveOnPause: Boolean,
    playerKey: String,
    wasPlayingRef: BooleanArray,
    isPlaying: Boolean,
    player: ExoPlayer
) {
    if (saveOnPause) {
        val lastPlaybackPosition = FeatureFlags.cache[playerKey]
        if (lastPlaybackPosition != null) {
            val currentPosition = player.currentPosition
            val saved = (lastPlaybackPosition as Number).toLong()
            val drift = abs(saved - currentPosition)
            // Drifts of 300 ms or less are ignored. Saved 5000 with current 5200 does not seek;
            // current 5400 does.
            if (drift > 300L) {
                player.seekTo(saved)
            }
        }
    } else {
        // The position is stored only when going from active to inactive, so repeated inactive
        // calls keep the first stored value.
        if (wasPlayingRef[0]) {
            FeatureFlags.cache[playerKey] =
                if (isPlaying) player.currentPosition else 0L
        }
    }
    // Records this call's state for the next call's transition check.
    wasPlayingRef[0] = saveOnPause
    player.playWhenReady = saveOnPause
}
