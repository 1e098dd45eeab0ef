package app.call

import com.sybenix.app.data.CallInfo
import com.sybenix.app.data.CallResponse

/** Loads the call info from the server and forwards it to [CallManager.onCallUpdate]. */
class CallInfoFetch(
    private val api: ApiClient,
    private val callId: Int,
) {
    suspend fun run() {
        // Network and decoding errors both yield null, so a failed fetch leaves the call
        // unchanged.
        val info: CallInfo? = runCatching {
            val json = api.json
            val body = api.request("GET", "/calls/$callId", null)
            json.decodeFromString(CallResponse.serializer(), body).call
        }.getOrNull()
        if (info != null) {
            CallManager.onCallUpdate(info)
        }
    }
}
