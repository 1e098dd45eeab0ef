/*
 * Reads an image's bytes, recoding non-GIF images to oriented JPEG and setting the shared mime
 * reference to match. Otherwise, or if decoding returns null, it returns the raw stream bytes, or
 * null if no stream opens.
 */
package app.main

import android.app.Application
import android.net.Uri
import app.call.NotificationHelper
import kotlin.jvm.internal.Ref

class ImageBytesLoader(
    private val mimeType: Ref.ObjectRef<String>,
    private val application: Application,
    private val uri: Uri,
) {
    suspend fun load(): ByteArray? {
        val fromBitmap = if (mimeType.element.startsWith("image/") && mimeType.element != "image/gif") {
            NotificationHelper.decodeOrientedJpeg(application, uri)?.also { mimeType.element = "image/jpeg" }
        } else {
            null
        }
        return fromBitmap ?: application.contentResolver.openInputStream(uri)?.use { it.readBytes() }
    }
}
