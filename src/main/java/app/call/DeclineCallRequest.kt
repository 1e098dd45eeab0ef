/*
 * Posts a call decline; any failure, and a missing API client, is ignored.
 */
package app.call

internal suspend fun declineCallRequest(callId: Int) {
    runCatching {
        val api = CallManager.apiClient ?: return
        api.request("POST", "/calls/$callId/decline", null)
    }
}
