package app.ui2

import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.main.MainViewModel

/**
 * Loads the currently selected song's preview clip into [player], or stops playback when no song is
 * selected. The preview path `/api/songs/{songId}/preview` is resolved to a full URL by [MainViewModel].
 */
internal class SongPreviewLoader(
    private val player: ExoPlayer,
    private val api: MainViewModel,
    private val songId: MutableState<Long?>,
) {
    suspend fun load() {
        val id = songId.value
        if (id == null) {
            // Stop rather than release, so the same player can load the next selection.
            player.stop()
        } else {
            // resolveUrl must return non-null here; null throws NullPointerException.
            val url = api.resolveUrl("/api/songs/${id}/preview")!!
            player.setMediaItem(MediaItem.fromUri(url))
            // Prepare starts loading, and play begins playback once it is ready.
            player.prepare()
            player.play()
        }
    }
}
