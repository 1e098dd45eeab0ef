/*
 * Hands WebRTC peer connection callbacks for one slot to coroutines in CallManager.scope, where a
 * job class receives the shared holder reference and the slot. Only connection state changes, new
 * local ICE candidates and incoming video tracks lead to work; every other callback is empty.
 * Because the holder is passed as a mutable reference, a job can read it when it runs rather than
 * when the callback fires.
 */
package app.call

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.VideoTrack

class PeerObserver(
    private val holderRef: Ref.ObjectRef<PeerConnectionHolder?>,
    private val slot: Int,
) : PeerConnection.Observer {

    override fun onAddStream(stream: MediaStream) {}

    override fun onAddTrack(receiver: RtpReceiver, streams: Array<MediaStream>) {}

    override fun onConnectionChange(newState: PeerConnection.PeerConnectionState) {
        CallManager.scope.launch { ConnectionChangeJob(holderRef, slot, newState).run() }
    }

    override fun onDataChannel(channel: DataChannel) {}

    override fun onIceCandidate(c: IceCandidate) {
        CallManager.scope.launch { AddIceCandidateJob(holderRef, slot, c).run() }
    }

    override fun onIceCandidatesRemoved(candidates: Array<IceCandidate>) {}

    override fun onIceConnectionChange(state: PeerConnection.IceConnectionState) {}

    override fun onIceConnectionReceivingChange(receiving: Boolean) {}

    override fun onIceGatheringChange(state: PeerConnection.IceGatheringState) {}

    override fun onRemoveStream(stream: MediaStream) {}

    override fun onRenegotiationNeeded() {}

    override fun onSignalingChange(state: PeerConnection.SignalingState) {}

    override fun onTrack(transceiver: RtpTransceiver) {
        val track = transceiver.receiver.track()
        // Any track that is not a VideoTrack is ignored here.
        if (track is VideoTrack) {
            CallManager.scope.launch { VideoTrackUpdateJob(holderRef, slot, track).run() }
        }
    }
}
