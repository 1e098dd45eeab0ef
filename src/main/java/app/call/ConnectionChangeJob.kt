package app.call

import kotlin.jvm.internal.Ref
import org.webrtc.PeerConnection

/**
 * Records a peer's connection state in the call view: a connected peer is linked and moves the
 * call to Active, a lost one is marked unlinked. A failed connection is renegotiated with an ICE
 * restart by the side that made the offer.
 */
class ConnectionChangeJob(
    private val holderRef: Ref.ObjectRef<PeerConnectionHolder?>,
    private val slot: Int,
    private val state: PeerConnection.PeerConnectionState,
) {
    suspend fun run() {
        val holder = holderRef.element ?: return
        // A replaced or closed peer no longer speaks for this slot.
        if (CallManager.peers[slot] !== holder) {
            return
        }
        val view = CallManager.getCallState() ?: return
        when (state) {
            PeerConnection.PeerConnectionState.CONNECTED -> {
                val active = view.phase == CallStatus.Connecting || view.phase == CallStatus.Outgoing
                CallManager.setCallState(
                    view.copy(
                        linked = view.linked + (slot to true),
                        phase = if (active) CallStatus.Active else view.phase,
                        since = view.since ?: System.currentTimeMillis()
                    )
                )
            }
            PeerConnection.PeerConnectionState.DISCONNECTED,
            PeerConnection.PeerConnectionState.FAILED -> {
                CallManager.setCallState(view.copy(linked = view.linked + (slot to false)))
                if (state == PeerConnection.PeerConnectionState.FAILED && holder.initiator) {
                    CallManager.sendOffer(slot, holder)
                }
            }
            else -> {}
        }
    }
}
