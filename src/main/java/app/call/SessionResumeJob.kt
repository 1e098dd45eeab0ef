package app.call

object SessionResumeJob {
    suspend fun run(callId: Int, p: PeerConnection) {
        // Delegates the ICE restart to CallManager for this call and keeps no state here.
        CallManager.restartIce(callId, p)
    }
}
