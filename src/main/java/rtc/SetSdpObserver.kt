package rtc

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/** Resumes [cont] once a description is set; a failure resumes it with an exception. */
class SetSdpObserver(private val cont: CancellableContinuation<Unit>) : SdpObserver {
    override fun onCreateSuccess(sdp: SessionDescription?) {}

    override fun onSetSuccess() {
        if (cont.isActive) cont.resume(Unit)
    }

    override fun onCreateFailure(error: String?) {}

    override fun onSetFailure(error: String?) {
        if (cont.isActive) cont.resumeWithException(RuntimeException(error))
    }
}
