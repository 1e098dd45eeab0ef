package app.call

import com.sybenix.app.data.CallResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Joins the ringing call from this device: the server answers with the call, which goes to
 * onCallUpdate like any update. A failed join drops the call locally and declines it.
 */
class AcceptCallJob(
    private val api: ApiClient,
    private val view: CallView,
) {
    suspend fun run() {
        val info = view.info
        try {
            val payload = buildJsonObject {
                put("video", view.cam)
                put("device", CallManager.clientId)
            }
            val body = api.request("POST", "/conversations/${info.conversationId}/call", payload)
            val resp = api.json.decodeFromString(CallResponse.serializer(), body)
            if (resp.iceServers.isNotEmpty()) {
                CallManager.iceServers = resp.iceServers
            }
            val call = resp.call ?: return
            // Hung up while the request was in flight: nothing more to do here.
            if (CallManager.getCallState() == null) {
                return
            }
            NotificationHelper.startCallService(CallManager.ctx)
            CallManager.onCallUpdate(call)
        } catch (e: ApiException) {
            CallManager.acceptCallFailed(info.id)
            CallAudio.showMessage(e.message ?: "", true)
        }
    }
}
