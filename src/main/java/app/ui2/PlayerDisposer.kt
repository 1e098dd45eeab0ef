package app.ui2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * On dispose, if wasPlaying[0] is set, stores the playback position (or 0 when positionState is
 * false) in FeatureFlags.cache under conversationKey, then releases the player.
 */
class PlayerDisposer(
    val wasPlaying: BooleanArray,
    val conversationKey: String?,
    val player: ExoPlayer,
    val positionState: MutableState<Boolean>
) : DisposableEffectResult {

    override fun dispose() {
        // Being an array, the flag is read as it stands at dispose time. conversationKey must be
        // non-null whenever it is true.
        if (wasPlaying[0]) {
            FeatureFlags.cache[conversationKey!!] =
                if (positionState.value) player.currentPosition else 0L
        }
        player.release()
    }
}
