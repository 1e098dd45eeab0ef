/*
 * Delegates to CallManager.sendOffer with the given call and holder.
 */
package app.call

object SessionResumeJob {
    suspend fun run(callId: Int, p: PeerConnectionHolder) {
        CallManager.sendOffer(callId, p)
    }
}
