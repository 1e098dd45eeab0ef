package app.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Loads the content behind [uri] on the IO dispatcher and publishes it to [resultHolder].
class UriLoadJob(
    private val context: Context,
    private val uri: Uri,
    private val resultHolder: MutableState<Any?>,
) {
    /**
     * The load runs on the IO dispatcher, but the state is written after withContext returns, so
     * on the caller's dispatcher.
     */
    suspend fun run() {
        val result = withContext(Dispatchers.IO, VideoThumbnailLoader(context, uri))
        resultHolder.value = result
    }
}
