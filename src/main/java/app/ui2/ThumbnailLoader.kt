/*
 * Loads an attachment's image bytes, decodes them into a bitmap and compresses it twice. The first
 * call uses arguments 1600, 85 and the thumbnail call uses 480, 80. The results are packed into an
 * ImageBundle. Unreadable bytes, an undecodable bitmap or any thrown error all yield null.
 */
package app.ui2

import android.content.Context
import android.graphics.BitmapFactory
import app.call.ImageBundle
import app.call.compressBitmap
import app.call.NotificationHelper.decodeOrientedJpeg as uploadAttachment
import kotlinx.coroutines.CoroutineScope

class ThumbnailLoader(
    val context: Context,
    val source: Attachment
) : suspend (CoroutineScope) -> ImageBundle? {

    override suspend fun invoke(scope: CoroutineScope): ImageBundle? {
        val context = this.context
        val uri = this.source.uri
        val imageBundle: ImageBundle? = try {
            val rawData = uploadAttachment(context, uri) ?: return null
            val bitmap = BitmapFactory.decodeByteArray(rawData, 0, rawData.size) ?: return null
            val compressed = compressBitmap(bitmap, 1600, 85)
            val thumbnailResult = compressBitmap(bitmap, 480, 80)
            // Apart from the thumbnail data, the bundle takes every value from the first
            // compression.
            ImageBundle(compressed.first, thumbnailResult.first, compressed.second, compressed.third)
        } catch (throwable: Throwable) {
            null
        }

        return imageBundle
    }
}
