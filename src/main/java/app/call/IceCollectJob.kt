package app.call

import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/** Applies a remote signal to the peer under its lock; failures are ignored. */
class IceCollectJob(
    private val peerConnectionHolder: PeerConnectionHolder,
    private val i: Int,
    private val message: JsonObject?,
    private val payload: JsonObject,
) {
    suspend fun run() {
        // Same per-peer lock as SetLocalDescriptionJob, so signals apply one at a time.
        peerConnectionHolder.statsCollector.withLock {
            runCatching {
                // A missing or non-array "ice" field is passed as null.
                CallManager.applyRemoteSignal(i, peerConnectionHolder, message, payload["ice"] as? JsonArray)
            }
        }
    }
}
