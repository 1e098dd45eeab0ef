package app.call

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.webrtc.IceCandidate

/** Queues a local candidate for the current peer and starts the sender if none is running. */
class AddIceCandidateJob(
    private val holderRef: Ref.ObjectRef<PeerConnectionHolder?>,
    private val slot: Int,
    private val candidate: IceCandidate,
) {
    fun run() {
        val holder = holderRef.element
        if (holder != null) {
            // Identity check: a candidate from a replaced or closed peer is dropped, not queued on
            // the new one.
            if (CallManager.peers[slot] === holder) {
                holder.receivers.add(candidate)
                // While a sender job exists, new candidates are only queued for it, so one sender
                // runs per holder.
                if (holder.observer == null) {
                    holder.observer = CallManager.scope.launch { IceCandidateSender(slot, holder).send() }
                }
            }
        }
    }
}
