/*
 * Loads the /nine data into a state. On success the raw body is cached, the view model is marked
 * online and the body is decoded. A status-0 failure falls back to the cached body, and other API
 * errors go to handleError. The state receives the result, or null.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.NineResponse
import androidx.compose.runtime.MutableState

suspend fun fetchNine(
    vm: MainViewModel,
    callback: MutableState<NineResponse?>
) {
    var response: NineResponse? = null
    // Every path ends in break, so the loop body runs once.
    while (true) {
        try {
            val body = vm.api.request("GET", "/nine", null)
            vm.putCache("get:/nine", body)
            vm.setOnline(true)
            response = vm.api.json.decodeFromString(NineResponse.serializer(), body) as NineResponse
            break
        } catch (ex: ApiException) {
            if (ex.statusCode == 0) {
                // Offline: fall back to the cached response
                val cached = vm.lookupCachedKey(false, "get:", "/nine") as String?
                if (cached != null) {
                    val parsed = runCatching {
                        vm.api.json.decodeFromString(NineResponse.serializer(), cached)
                    }
                    // A cached body that fails to decode leaves the response null.
                    if (parsed.isFailure) {
                        break
                    }
                    response = parsed.getOrNull() as NineResponse
                    break
                }
            } else {
                vm.handleError(ex)
                break
            }
            break
        }
    }
    callback.value = response
}
