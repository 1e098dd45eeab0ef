package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlinx.coroutines.CoroutineScope

/**
 * Yields null on any failure, including a URI the retriever cannot open.
 */
internal class VideoThumbnailLoader(private val context: Context, private val uri: Uri) : suspend (CoroutineScope) -> ImageBitmap? {
    override suspend fun invoke(coroutineScope: CoroutineScope): ImageBitmap? {
        return try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, uri)
                // The time is in microseconds, so this asks for the sync frame nearest 0.3 s, or
                // else any frame.
                var frame = retriever.getFrameAtTime(300_000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    ?: retriever.getFrameAtTime()
                frame?.let {
                    val maxDim = 160
                    // Capped at 1 so small frames are never enlarged; a 1920x1080 frame gives
                    // 160/1920 ≈ 0.083, which becomes 160x90.
                    val scaledDown = minOf(1f, maxDim.toFloat() / maxOf(it.width, it.height))
                    if (scaledDown < 1f) {
                        // Very thin frames would round to 0 (1000x4 gives 2.56 → 0), so each side
                        // is kept at least 1.
                        val w = (it.width * scaledDown).toInt().coerceAtLeast(1)
                        val h = (it.height * scaledDown).toInt().coerceAtLeast(1)
                        Bitmap.createScaledBitmap(it, w, h, true)
                    } else it
                }?.let { it.asImageBitmap() }
            } finally {
                // This runs even when frame extraction throws.
                retriever.release()
            }
        } catch (ignored: Throwable) { null }
    }
}
