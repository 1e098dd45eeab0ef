/*
 * Retries playback once from a fallback URL after a player error. The shared Ref holds the URL in
 * use. Only an error while it equals the primary URL swaps it, sets VideoFallbackState.initialized
 * and reloads, so errors from the fallback are ignored.
 */
package app.ui2

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlin.jvm.internal.Ref

/** Switches to the fallback source once when the primary source fails. */
class TrackSelectionListener(
    private val currentUrl: Ref.ObjectRef<String>,
    private val primaryUrl: String,
    private val fallbackUrl: String,
    private val player: ExoPlayer,
) : Player.Listener {

    override fun onPlayerError(error: PlaybackException) {
        if (currentUrl.element != primaryUrl) return
        VideoFallbackState.initialized = true
        currentUrl.element = fallbackUrl
        player.setMediaSource(PlayerComposables.buildMediaSource(fallbackUrl))
        player.prepare()
    }
}
