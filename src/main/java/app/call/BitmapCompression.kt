package app.call

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * [bitmap] scaled down so that its longer side is at most [maxSide] (never up), encoded as JPEG at
 * [quality]: the bytes with the encoded width and height. ThumbnailLoader makes the full image
 * (1600) and the thumbnail (480) of one picked picture with it.
 */
fun compressBitmap(bitmap: Bitmap, maxSide: Int, quality: Int): Triple<ByteArray, Int, Int> {
    val longer = maxOf(bitmap.width, bitmap.height)
    val scaled = if (longer > maxSide) {
        val scale = maxSide.toFloat() / longer
        Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
    } else {
        bitmap
    }
    val bytes = ByteArrayOutputStream().also { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
    return Triple(bytes, scaled.width, scaled.height)
}
