// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// Tracks only keep their id, kind and enabled flag, and video tracks their sinks.
package org.webrtc

open class MediaStreamTrack(private val id: String, private val kind: String) {
    enum class MediaType { MEDIA_TYPE_AUDIO, MEDIA_TYPE_VIDEO }

    enum class State { LIVE, ENDED }

    private var enabled = true
    private var state = State.LIVE

    fun id(): String = id

    fun kind(): String = kind

    fun enabled(): Boolean = enabled

    fun setEnabled(enable: Boolean): Boolean {
        enabled = enable
        return true
    }

    fun state(): State = state

    open fun dispose() {
        state = State.ENDED
    }

    companion object {
        const val AUDIO_TRACK_KIND = "audio"
        const val VIDEO_TRACK_KIND = "video"
    }
}

class AudioTrack(id: String) : MediaStreamTrack(id, AUDIO_TRACK_KIND) {
    fun setVolume(volume: Double) {}
}

/** Receives video frames; here no frame ever arrives. */
interface VideoSink

class VideoTrack(id: String) : MediaStreamTrack(id, VIDEO_TRACK_KIND) {
    private val sinks = LinkedHashSet<VideoSink>()

    fun addSink(sink: VideoSink) {
        sinks.add(sink)
    }

    fun removeSink(sink: VideoSink) {
        sinks.remove(sink)
    }

    override fun dispose() {
        sinks.clear()
        super.dispose()
    }
}

class MediaStream(@JvmField val id: String) {
    @JvmField val audioTracks = ArrayList<AudioTrack>()
    @JvmField val videoTracks = ArrayList<VideoTrack>()
}

class DataChannel
