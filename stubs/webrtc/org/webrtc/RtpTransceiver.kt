// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// Transceivers, senders and receivers keep their tracks, directions and parameters.
package org.webrtc

class RtpParameters(@JvmField val encodings: List<Encoding>) {
    class Encoding(@JvmField var rid: String?, @JvmField var active: Boolean) {
        @JvmField var maxBitrateBps: Int? = null
    }
}

class RtpSender internal constructor(private var track: MediaStreamTrack?, kind: String) {
    private var streamIds: List<String> = emptyList()

    // Audio and video senders have one encoding, as the engine gives them.
    private var params = RtpParameters(listOf(RtpParameters.Encoding(null, true)))

    val parameters: RtpParameters
        get() = params

    fun track(): MediaStreamTrack? = track

    fun setTrack(track: MediaStreamTrack?, takeOwnership: Boolean): Boolean {
        this.track = track
        return true
    }

    fun setStreams(streamIds: List<String>) {
        this.streamIds = streamIds
    }

    fun getStreams(): List<String> = streamIds

    fun setParameters(parameters: RtpParameters): Boolean {
        params = parameters
        return true
    }
}

class RtpReceiver internal constructor(private val track: MediaStreamTrack) {
    fun track(): MediaStreamTrack = track
}

class RtpTransceiver internal constructor(
    val mediaType: MediaStreamTrack.MediaType,
    val sender: RtpSender,
    val receiver: RtpReceiver,
    private var direction: RtpTransceiverDirection,
) {
    enum class RtpTransceiverDirection { SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE, STOPPED }

    class RtpTransceiverInit @JvmOverloads constructor(
        val direction: RtpTransceiverDirection = RtpTransceiverDirection.SEND_RECV,
        val streamIds: List<String> = emptyList(),
    )

    var isStopped = false
        private set

    // Set once onTrack was reported for the receiver's track.
    internal var trackReported = false

    fun getDirection(): RtpTransceiverDirection = direction

    fun setDirection(direction: RtpTransceiverDirection): Boolean {
        if (isStopped) return false
        this.direction = direction
        return true
    }

    fun stop() {
        isStopped = true
        direction = RtpTransceiverDirection.STOPPED
    }
}
