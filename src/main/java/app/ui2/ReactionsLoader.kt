/*
 * Loads the reactors of one message into resultState, caching each fresh response and falling back
 * to the cached copy when the request fails without a status code.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.ReactorsResponse
import app.call.ApiException
import app.main.MainViewModel

internal class ReactionsLoader(
    private val vm: MainViewModel,
    private val messageId: Int,
    private val resultState: MutableState<ReactorsResponse?>
) {
    suspend fun run() {
        val path = "/messages/$messageId/reactions"
        var result: ReactorsResponse? = null
        try {
            val r = vm.api.request("GET", path, null)
            // Stored under the same key that the fallback rebuilds from the get: prefix and the
            // path.
            vm.putCache("get:$path", r)
            vm.setOnline(true)
            result = vm.api.json.decodeFromString(ReactorsResponse.serializer(), r)
        } catch (e: ApiException) {
            if (e.statusCode != 0) {
                vm.handleError(e)
            } else {
                // No status code: fall back to the cached response, if any
                val cached = vm.lookupCachedKey(false, "get:", path)
                if (cached != null) {
                    result = try {
                        vm.api.json.decodeFromString(ReactorsResponse.serializer(), cached)
                    } catch (t: Throwable) {
                        // An unreadable cached body counts as no data.
                        null
                    }
                }
            }
        }
        // Written on every path, so a failure replaces any earlier value with null.
        resultState.value = result
    }
}
