/*
 * Asks the server to start a call in one conversation, sending the video flag and CallManager's
 * client id, then decodes the reply. A non-empty ICE server list in the reply replaces
 * CallManager's list. The call is then handed to CallManager only if local call state still
 * exists. An ApiException clears local call state and shows its message.
 */
package app.call

import com.sybenix.app.data.CallResponse
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class CallStarter(
    private val conversationId: Int,
    private val video: Boolean,
    private val api: ApiClient
) {
    suspend fun start() {
        try {
            val payload = buildJsonObject {
                put("video", video)
                put("device", CallManager.clientId)
            }
            val body = api.request("POST", "/conversations/$conversationId/call", payload)
            val resp = api.json.decodeFromString(CallResponse.serializer(), body)
            if (resp.iceServers.isNotEmpty()) {
                CallManager.iceServers = resp.iceServers
            }
            // With no call in the reply nothing more happens, though any ICE servers have already
            // been stored.
            val callInfo = resp.call ?: return
            // This check runs after the suspending request returns, so it sees state cleared while
            // the request was pending.
            if (CallManager.getCallState() != null) {
                val ctx = CallManager.ctx
                NotificationHelper.startCallService(ctx)
                CallManager.onCallUpdate(callInfo)
            } else {
                // The call is no longer wanted locally, so leave it on the server; failures are ignored.
                runCatching {
                    api.request("POST", "/calls/${callInfo.id}/leave", null)
                }
            }
        } catch (e: ApiException) {
            // Only ApiException is caught here; other failures, such as a decode error, reach the
            // caller.
            CallManager.releaseCall()
            CallManager.setCallState(null)
            CallAudio.showMessage(e.message ?: "", true)
        }
    }
}
