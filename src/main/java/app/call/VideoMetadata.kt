package app.call

/** A video's shown size, its duration in seconds and its thumbnail (JPEG), as VideoInfoLoader reads them. */
class VideoMetadata(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val duration: Double,
    @JvmField val thumbnail: ByteArray?,
)
