/*
 * Performs one status check for a call and forwards the result to CallManager. An ended call
 * triggers onCallEnded with its conversation id. Otherwise, an incoming call with this id gets the
 * result of onIncomingCheck passed to acceptIncoming, if checkIncoming is set.
 */
package app.call

import com.sybenix.app.data.CallResponse

class CallStatePoller(
    private val callId: Int,
    private val api: ApiClient,
    private val onCallEnded: (conversationId: Int) -> Unit,
    private val checkIncoming: Boolean,
    private val onIncomingCheck: () -> Boolean
) {
    suspend fun run() {
        // Request errors, decode errors and replies without a call all give null, so nothing is
        // updated.
        val statusCall = runCatching {
            val body = api.request("GET", "/calls/$callId", null)
            api.json.decodeFromString(CallResponse.serializer(), body).call
        }.getOrNull()
        if (statusCall != null) {
            CallManager.onCallUpdate(statusCall)
            if (statusCall.status == "ended") {
                onCallEnded(statusCall.conversationId)
                return
            }
            if (
                checkIncoming &&
                CallManager.getCallState()?.phase == CallStatus.Incoming &&
                CallManager.getCallState()?.info?.id == callId
            ) {
                CallManager.acceptIncoming(onIncomingCheck())
            }
        }
    }
}
