package app.call

import kotlin.jvm.internal.Ref
import org.webrtc.VideoTrack

/** Stores a remote video track in the call state if the peer is still current. */
class VideoTrackUpdateJob(
    private val holderRef: Ref.ObjectRef<PeerConnectionHolder?>,
    private val slot: Int,
    private val videoTrack: VideoTrack,
) {
    fun run() {
        // A track arriving after its peer was replaced or closed is dropped.
        if (holderRef.element != null && CallManager.peers[slot] === holderRef.element) {
            val loc1 = CallManager.getCallState()
            if (loc1 != null) {
                // A second track for the same slot replaces the first; with no current state
                // nothing is stored.
                CallManager.setCallState(loc1.copy(remoteVideo = loc1.remoteVideo + (slot to videoTrack)))
            }
        }
    }
}
