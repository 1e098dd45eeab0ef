/*
 * Fetches the readers of one message and caches each successful response. If the request fails
 * with status code 0, it falls back to that cache.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ReadersResponse

class LoadReadersTask(
    private val api: MainViewModel,
    private val messageId: Int,
    private val readersOutput: MutableState<ReadersResponse?>
) {
    suspend fun run() {
        val path = "/messages/$messageId/readers"
        var result: ReadersResponse? = null
        try {
            val body = api.api.request("GET", path, null)
            // Cached under "get:" plus the path, the same key the offline fallback reads.
            api.putCache("get:$path", body)
            api.setOnline(true)
            result = api.api.json.decodeFromString(ReadersResponse.serializer(), body)
        } catch (e: ApiException) {
            if (e.statusCode != 0) {
                api.handleError(e)
            } else {
                // Offline: fall back to the cached response
                val bytes = api.lookupCachedKey(false, "get:", path)
                if (bytes != null) {
                    result = runCatching { api.api.json.decodeFromString(ReadersResponse.serializer(), bytes) }.getOrNull()
                }
            }
        }
        // Written on every path, so any failure without a usable cache sets the output to null.
        readersOutput.value = result
    }
}
