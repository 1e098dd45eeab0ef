/*
 * Downloads a song's preview audio and turns it into a MediaPreview. The request runs on the IO
 * dispatcher, and any failure becomes null, which shows an error and ends the job. Otherwise the
 * bytes are written to songs/song_<id>.mp3 in the cache directory, replacing an earlier download
 * of the same song. The preview is then built from that file.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

import com.sybenix.app.data.Song
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.createMediaPreview
import app.main.MainViewModel

import java.io.File

class SongPreviewJob(
    val viewModel: MainViewModel,
    val song: Song,
    val strings: AppStrings,
    val context: Context,
    val previewUrlState: MutableState<MediaPreview?>,
    val loadingState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val bytes = withContext(Dispatchers.IO) { runCatching { viewModel.api.requestBytes("GET", "/songs/${song.id}/preview") }.getOrNull() }
        if (bytes == null) {
            viewModel.showMessage(strings.songPreviewError(), true)
            // loadingState is cleared on this path as well.
            loadingState.value = null
            return
        }
        val dir = File(context.cacheDir, "songs")
        // mkdirs reports false when the folder already exists; the result is ignored because only
        // the folder's existence matters.
        dir.mkdirs()
        val file = File(dir, "song_" + song.id + ".mp3")
        withContext(Dispatchers.IO) { file.writeBytes(bytes) }
        // Blank names are dropped from the label, so artist "" and title "Intro" give "Intro",
        // while "A" and "B" give "A – B".
        previewUrlState.value = createMediaPreview(context, Uri.fromFile(file), listOf(song.artist, song.title).filter { !it.isBlank() }.joinToString(" – "))
        loadingState.value = null
    }
}
