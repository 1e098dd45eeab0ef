/*
 * Runs the local description step for the peer in slot i while holding the holder's statsCollector
 * lock. It creates a description, waits for setLocalDescription to report back, and then sends the
 * description as a call signal. If any step fails, the peer in that slot is closed.
 */
package app.call

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** Creates an offer, sets it as local description and sends it; closes the peer on failure. */
class SetLocalDescriptionJob(
    private val i: Int,
    private val peerConnectionHolder: PeerConnectionHolder,
) {
    suspend fun run() {
        peerConnectionHolder.statsCollector.withLock {
            val result = runCatching {
                val description = CallManager.createSessionDescription(peerConnectionHolder.peerConnection, true)
                // Only the set callbacks resume the coroutine; the create callbacks do nothing.
                suspendCancellableCoroutine<Unit> { cont ->
                    peerConnectionHolder.peerConnection.setLocalDescription(object : SdpObserver {
                        override fun onCreateSuccess(sdp: SessionDescription?) {}

                        override fun onSetSuccess() {
                            cont.resume(Unit)
                        }

                        override fun onCreateFailure(error: String?) {}

                        override fun onSetFailure(error: String?) {
                            cont.resumeWithException(RuntimeException(error))
                        }
                    }, description)
                }
                // This is reached only after the set succeeds, so a rejected description is never
                // signalled.
                CallManager.sendCallSignal(i, CallManager.sessionDescriptionToJson(description))
            }
            if (result.exceptionOrNull() != null) {
                CallManager.closePeer(i)
            }
        }
    }
}
