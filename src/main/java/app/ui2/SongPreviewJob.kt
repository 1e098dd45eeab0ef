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
    val api: MainViewModel,
    val song: Song,
    val viewModel: AppStrings,
    val context: Context,
    val previewUrlState: MutableState<MediaPreview?>,
    val loadingState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val d1 = api.api
        val sb = StringBuilder()
        sb.append("/api/songs/")
        sb.append(song.id)
        sb.append("/preview")
        // Runs on the IO dispatcher. A null result means the download failed.
        val bys = withContext(Dispatchers.IO) { runCatching { d1.requestBytes("GET", sb.toString().removePrefix("/api")) }.getOrNull() }
        if (bys == null) {
            api.showMessage(viewModel.songPreviewError(), true)
            // loadingState is cleared on this path as well.
            loadingState.value = null
            return
        }
        val file = File(context.cacheDir, "songs")
        file.mkdirs()
        // One file per song id, so a repeated preview overwrites the same cache file.
        val file2 = File(file, "song_" + song.id + ".mp3")
        withContext(Dispatchers.IO) { file2.writeBytes(bys) }
        // Blank parts are dropped, so there is no dangling separator. Artist "" and title "Song"
        // give "Song".
        previewUrlState.value = createMediaPreview(context, Uri.fromFile(file2), listOf(song.artist, song.title).filter { !it.isBlank() }.joinToString(" – "))
        loadingState.value = null
    }
}
