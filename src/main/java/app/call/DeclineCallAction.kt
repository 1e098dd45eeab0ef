package app.call

import android.content.BroadcastReceiver

/** Hintergrundaktion: Anruf ablehnen ohne UI. */
class DeclineCallAction(
    private val pendingResult: BroadcastReceiver.PendingResult,
    private val bridge: AppPreferences,
    private val token: String,
    private val callId: Int,
) {
    /**
     * finish() runs only after the request has succeeded or failed.
     */
    suspend fun run() {
        // Fehler werden verworfen; der Broadcast wird in jedem Fall abgeschlossen.
        runCatching {
            // A fresh client is used for each decline, built from the stored URL and language.
            val api = ApiClient(bridge.serverUrl, token, bridge.language)
            api.request("POST", "/calls/$callId/decline", null)
        }
        pendingResult.finish()
    }
}
