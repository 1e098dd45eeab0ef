// Stand-in for the WebRTC native engine (org.webrtc), which can't load on a JVM: no media flows.
// The signalling part is real: offers and answers carry a minimal SDP with one m-line per
// transceiver, descriptions move the signaling state, a remote description creates the remote
// tracks (onTrack), one host candidate is gathered after the first local description, and the
// connection reports CONNECTED once both descriptions are set and a remote candidate was added.
package org.webrtc

import java.util.UUID

class PeerConnection internal constructor(
    private val factory: PeerConnectionFactory,
    val configuration: RTCConfiguration,
    private val observer: Observer,
) {
    enum class IceGatheringState { NEW, GATHERING, COMPLETE }

    enum class IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    enum class PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    enum class SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    enum class SdpSemantics { PLAN_B, UNIFIED_PLAN }

    enum class BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    enum class RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    class IceServer private constructor(
        @JvmField val urls: List<String>,
        @JvmField val username: String,
        @JvmField val password: String,
    ) {
        class Builder internal constructor(private val urls: List<String>) {
            private var username = ""
            private var password = ""

            fun setUsername(username: String): Builder = apply { this.username = username }

            fun setPassword(password: String): Builder = apply { this.password = password }

            fun createIceServer(): IceServer = IceServer(urls, username, password)
        }

        companion object {
            @JvmStatic
            fun builder(urls: List<String>): Builder = Builder(urls)

            @JvmStatic
            fun builder(uri: String): Builder = Builder(listOf(uri))
        }
    }

    class RTCConfiguration(@JvmField val iceServers: List<IceServer>) {
        @JvmField var sdpSemantics = SdpSemantics.UNIFIED_PLAN
        @JvmField var bundlePolicy = BundlePolicy.BALANCED
        @JvmField var rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE
    }

    interface Observer {
        fun onSignalingChange(state: SignalingState)
        fun onIceConnectionChange(state: IceConnectionState)
        fun onIceConnectionReceivingChange(receiving: Boolean)
        fun onIceGatheringChange(state: IceGatheringState)
        fun onIceCandidate(c: IceCandidate)
        fun onIceCandidatesRemoved(candidates: Array<IceCandidate>)
        fun onAddStream(stream: MediaStream)
        fun onRemoveStream(stream: MediaStream)
        fun onDataChannel(channel: DataChannel)
        fun onRenegotiationNeeded()
        fun onConnectionChange(newState: PeerConnectionState) {}
        fun onAddTrack(receiver: RtpReceiver, streams: Array<MediaStream>) {}
        fun onTrack(transceiver: RtpTransceiver) {}
    }

    private val transceiverList = ArrayList<RtpTransceiver>()
    private val remoteCandidates = ArrayList<IceCandidate>()
    private val sessionId = (System.nanoTime() and 0xffffffffL).toString()
    private var version = 1
    private var iceUfrag = newUfrag()
    private var signaling = SignalingState.STABLE
    private var iceGathering = IceGatheringState.NEW
    private var iceConnection = IceConnectionState.NEW
    private var connection = PeerConnectionState.NEW

    var localDescription: SessionDescription? = null
        private set

    var remoteDescription: SessionDescription? = null
        private set

    val transceivers: List<RtpTransceiver>
        get() = ArrayList(transceiverList)

    val senders: List<RtpSender>
        get() = transceiverList.map { it.sender }

    val receivers: List<RtpReceiver>
        get() = transceiverList.map { it.receiver }

    fun signalingState(): SignalingState = signaling

    fun iceGatheringState(): IceGatheringState = iceGathering

    fun iceConnectionState(): IceConnectionState = iceConnection

    fun connectionState(): PeerConnectionState = connection

    fun addTransceiver(track: MediaStreamTrack, init: RtpTransceiver.RtpTransceiverInit): RtpTransceiver? {
        val type = if (track.kind() == MediaStreamTrack.AUDIO_TRACK_KIND) {
            MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
        } else {
            MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
        }
        // Neither this stub nor restartIce ever calls onRenegotiationNeeded. WebRTC raises it when
        // a transceiver is added or restartIce is called, so a caller that waits for it before
        // sending an offer gets no signal here.
        return newTransceiver(type, track, init.direction).also { it.sender.setStreams(init.streamIds) }
    }

    fun addTransceiver(mediaType: MediaStreamTrack.MediaType, init: RtpTransceiver.RtpTransceiverInit): RtpTransceiver? =
        newTransceiver(mediaType, null, init.direction).also { it.sender.setStreams(init.streamIds) }

    private fun newTransceiver(
        type: MediaStreamTrack.MediaType,
        track: MediaStreamTrack?,
        direction: RtpTransceiver.RtpTransceiverDirection,
    ): RtpTransceiver {
        val kind = kindOf(type)
        val remoteId = UUID.randomUUID().toString()
        val remoteTrack = if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) AudioTrack(remoteId) else VideoTrack(remoteId)
        val transceiver = RtpTransceiver(type, RtpSender(track, kind), RtpReceiver(remoteTrack), direction)
        transceiverList.add(transceiver)
        return transceiver
    }

    /**
     * The constraints are ignored, and the observer is called at once on the caller's thread.
     * WebRTC creates the description asynchronously and reports it from its signaling thread.
     */
    fun createOffer(observer: SdpObserver, constraints: MediaConstraints) {
        if (signaling == SignalingState.CLOSED) {
            observer.onCreateFailure("PeerConnection is closed")
            return
        }
        observer.onCreateSuccess(SessionDescription(SessionDescription.Type.OFFER, buildSdp(offer = true)))
    }

    fun createAnswer(observer: SdpObserver, constraints: MediaConstraints) {
        if (signaling != SignalingState.HAVE_REMOTE_OFFER) {
            observer.onCreateFailure("createAnswer needs a remote offer, state is $signaling")
            return
        }
        observer.onCreateSuccess(SessionDescription(SessionDescription.Type.ANSWER, buildSdp(offer = false)))
    }

    fun setLocalDescription(observer: SdpObserver, sdp: SessionDescription) {
        val next = when (sdp.type) {
            SessionDescription.Type.OFFER ->
                if (signaling == SignalingState.STABLE || signaling == SignalingState.HAVE_LOCAL_OFFER) SignalingState.HAVE_LOCAL_OFFER else null
            SessionDescription.Type.ANSWER ->
                if (signaling == SignalingState.HAVE_REMOTE_OFFER || signaling == SignalingState.HAVE_LOCAL_PRANSWER) SignalingState.STABLE else null
            SessionDescription.Type.PRANSWER ->
                if (signaling == SignalingState.HAVE_REMOTE_OFFER) SignalingState.HAVE_LOCAL_PRANSWER else null
            SessionDescription.Type.ROLLBACK ->
                if (signaling == SignalingState.HAVE_LOCAL_OFFER) SignalingState.STABLE else null
        }
        if (next == null) {
            observer.onSetFailure("Called in wrong state: $signaling")
            return
        }
        if (sdp.type != SessionDescription.Type.ROLLBACK) {
            localDescription = sdp
        }
        changeSignaling(next)
        observer.onSetSuccess()
        // Gathering runs synchronously after onSetSuccess and yields only the one fixed loopback
        // candidate. WebRTC gathers asynchronously and reports candidates for the device's
        // interfaces and any STUN or TURN servers.
        gatherCandidates()
        checkConnected()
    }

    fun setRemoteDescription(observer: SdpObserver, sdp: SessionDescription) {
        val next = when (sdp.type) {
            SessionDescription.Type.OFFER ->
                if (signaling == SignalingState.STABLE || signaling == SignalingState.HAVE_REMOTE_OFFER) SignalingState.HAVE_REMOTE_OFFER else null
            SessionDescription.Type.ANSWER ->
                if (signaling == SignalingState.HAVE_LOCAL_OFFER || signaling == SignalingState.HAVE_REMOTE_PRANSWER) SignalingState.STABLE else null
            SessionDescription.Type.PRANSWER ->
                if (signaling == SignalingState.HAVE_LOCAL_OFFER) SignalingState.HAVE_REMOTE_PRANSWER else null
            SessionDescription.Type.ROLLBACK ->
                if (signaling == SignalingState.HAVE_REMOTE_OFFER) SignalingState.STABLE else null
        }
        // Only the m= lines of the remote text are read. WebRTC parses and checks the whole SDP,
        // including ICE credentials and the DTLS fingerprint.
        val kinds = mediaKinds(sdp.description)
        if (next == null || (sdp.type != SessionDescription.Type.ROLLBACK && kinds.isEmpty())) {
            observer.onSetFailure("Called in wrong state or with an empty description: $signaling")
            return
        }
        if (sdp.type != SessionDescription.Type.ROLLBACK) {
            remoteDescription = sdp
            // An offer's m-lines without a local transceiver get a receive-only one, as in unified plan.
            kinds.forEachIndexed { index, kind ->
                if (index >= transceiverList.size && sdp.type == SessionDescription.Type.OFFER) {
                    val type = if (kind == MediaStreamTrack.AUDIO_TRACK_KIND) {
                        MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
                    } else {
                        MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO
                    }
                    newTransceiver(type, null, RtpTransceiver.RtpTransceiverDirection.RECV_ONLY)
                }
            }
        }
        changeSignaling(next)
        observer.onSetSuccess()
        // Each negotiated m-line reports its remote track once.
        for (transceiver in transceiverList.take(kinds.size)) {
            if (!transceiver.trackReported && !transceiver.isStopped) {
                transceiver.trackReported = true
                this.observer.onTrack(transceiver)
            }
        }
        checkConnected()
    }

    fun addIceCandidate(candidate: IceCandidate): Boolean {
        if (remoteDescription == null || signaling == SignalingState.CLOSED) {
            return false
        }
        remoteCandidates.add(candidate)
        checkConnected()
        return true
    }

    fun restartIce() {
        iceUfrag = newUfrag()
        iceGathering = IceGatheringState.NEW
    }

    fun close() {
        if (signaling == SignalingState.CLOSED) return
        signaling = SignalingState.CLOSED
        iceConnection = IceConnectionState.CLOSED
        connection = PeerConnectionState.CLOSED
        for (transceiver in transceiverList) {
            transceiver.stop()
        }
    }

    fun dispose() {
        close()
        transceiverList.clear()
        remoteCandidates.clear()
    }

    private fun changeSignaling(next: SignalingState) {
        if (signaling != next) {
            signaling = next
            observer.onSignalingChange(next)
        }
    }

    // One host candidate per ICE generation, on the first (bundled) m-line.
    private fun gatherCandidates() {
        if (iceGathering != IceGatheringState.NEW) return
        iceGathering = IceGatheringState.GATHERING
        observer.onIceGatheringChange(IceGatheringState.GATHERING)
        observer.onIceCandidate(
            IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host generation 0 ufrag $iceUfrag")
        )
        iceGathering = IceGatheringState.COMPLETE
        observer.onIceGatheringChange(IceGatheringState.COMPLETE)
    }

    private fun checkConnected() {
        if (connection == PeerConnectionState.CONNECTED || connection == PeerConnectionState.CLOSED) return
        if (signaling != SignalingState.STABLE || localDescription == null || remoteDescription == null) return
        if (connection == PeerConnectionState.NEW) {
            connection = PeerConnectionState.CONNECTING
            iceConnection = IceConnectionState.CHECKING
            observer.onIceConnectionChange(IceConnectionState.CHECKING)
            observer.onConnectionChange(PeerConnectionState.CONNECTING)
        }
        // One added remote candidate is enough to reach CONNECTED, because no connectivity check
        // or DTLS handshake runs. WebRTC connects only after an ICE check succeeds and DTLS
        // completes.
        if (remoteCandidates.isEmpty()) return
        connection = PeerConnectionState.CONNECTED
        iceConnection = IceConnectionState.CONNECTED
        observer.onIceConnectionChange(IceConnectionState.CONNECTED)
        observer.onConnectionChange(PeerConnectionState.CONNECTED)
    }

    private fun buildSdp(offer: Boolean): String {
        val sdp = StringBuilder()
        sdp.append("v=0\r\n")
        sdp.append("o=- ").append(sessionId).append(' ').append(version++).append(" IN IP4 127.0.0.1\r\n")
        sdp.append("s=-\r\nt=0 0\r\n")
        val active = transceiverList.filter { !it.isStopped }
        sdp.append("a=group:BUNDLE ").append(active.indices.joinToString(" ")).append("\r\n")
        active.forEachIndexed { mid, transceiver ->
            val audio = transceiver.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO
            // Each m-line carries only the ufrag, setup, mid, direction, rtcp-mux and one codec.
            // WebRTC's SDP also has a=ice-pwd and a=fingerprint lines.
            sdp.append("m=").append(if (audio) "audio" else "video").append(" 9 UDP/TLS/RTP/SAVPF ")
                .append(if (audio) "111" else "96").append("\r\n")
            sdp.append("c=IN IP4 0.0.0.0\r\n")
            sdp.append("a=ice-ufrag:").append(iceUfrag).append("\r\n")
            sdp.append("a=setup:").append(if (offer) "actpass" else "active").append("\r\n")
            sdp.append("a=mid:").append(mid).append("\r\n")
            sdp.append("a=").append(directionAttribute(transceiver.getDirection())).append("\r\n")
            sdp.append("a=rtcp-mux\r\n")
            sdp.append(if (audio) "a=rtpmap:111 opus/48000/2\r\n" else "a=rtpmap:96 VP8/90000\r\n")
        }
        return sdp.toString()
    }

    companion object {
        private fun newUfrag(): String = UUID.randomUUID().toString().take(8)

        private fun kindOf(type: MediaStreamTrack.MediaType): String =
            if (type == MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO) MediaStreamTrack.AUDIO_TRACK_KIND else MediaStreamTrack.VIDEO_TRACK_KIND

        private fun directionAttribute(direction: RtpTransceiver.RtpTransceiverDirection): String = when (direction) {
            RtpTransceiver.RtpTransceiverDirection.SEND_RECV -> "sendrecv"
            RtpTransceiver.RtpTransceiverDirection.SEND_ONLY -> "sendonly"
            RtpTransceiver.RtpTransceiverDirection.RECV_ONLY -> "recvonly"
            else -> "inactive"
        }

        // The kinds of the m-lines of an SDP text, in order.
        private fun mediaKinds(sdp: String): List<String> =
            sdp.lineSequence().filter { it.startsWith("m=") }.map { it.removePrefix("m=").substringBefore(' ') }.toList()
    }
}
