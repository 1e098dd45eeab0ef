/*
 * Turns WebRTC's callback for creating an offer or answer into a suspending result: the waiting
 * continuation is resumed at most once, with the description or with an exception.
 */
package sdp

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** Resumes [cont] with the created offer or answer; a failure resumes it with an exception. */
class CreateSdpObserver(private val cont: CancellableContinuation<SessionDescription>) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription?) {
        // A continuation that is cancelled or already resumed is left alone, so a late callback
        // does nothing.
        if (!cont.isActive) return
        if (sdp != null) cont.resume(sdp) else cont.resumeWithException(RuntimeException("no description"))
    }

    /**
     * Set callbacks are ignored, since this observer only waits for creation.
     */
    override fun onSetSuccess() {}

    override fun onCreateFailure(error: String?) {
        if (cont.isActive) cont.resumeWithException(RuntimeException(error))
    }

    override fun onSetFailure(error: String?) {}
}
