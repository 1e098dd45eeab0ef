package app.call

/** A video's bytes with its thumbnail, shown size and duration (seconds, at most 60), as VideoInfoLoader returns them. */
class VideoPayload(
    @JvmField val bytes: ByteArray,
    @JvmField val thumbnail: ByteArray?,
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val duration: Double,
)
