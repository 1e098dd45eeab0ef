/*
 * Waits 80 ms, detaches the holder's observer, then takes all buffered ICE candidates and sends
 * them to CallManager as one "ice" array signal for the call.
 */
package app.call

import kotlinx.coroutines.delay
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class IceCandidateSender(
    private val callId: Int,
    private val iceStore: PeerConnectionHolder
) {
    suspend fun send() {
        delay(80L)
        iceStore.observer = null
        // The list is copied before it is cleared so the sent batch survives; an empty buffer
        // still sends an empty array.
        val pending = iceStore.receivers.toList()
        iceStore.receivers.clear()
        val signal = buildJsonObject {
            put("ice", buildJsonArray {
                for (c in pending) {
                    add(buildJsonObject {
                        put("candidate", c.sdp)
                        put("sdpMid", c.sdpMid)
                        put("sdpMLineIndex", c.sdpMLineIndex)
                    })
                }
            })
        }
        CallManager.sendCallSignal(callId, signal)
    }
}
