/*
 * Fetches the election over the API, caches the raw body and marks the view model online, then
 * publishes the decoded election into out. On an ApiException with status 0 it decodes the cached
 * body instead.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ElectionResponse
import com.sybenix.app.data.ElectionState

/** Load the current election: network when online, the GET-response cache when offline. */
internal suspend fun loadElection(vm: MainViewModel, out: MutableState<ElectionState?>) {
    val path = "/nine/election"
    val resp: ElectionResponse? = try {
        val body = vm.api.request("GET", path, null)
        vm.putCache("get:$path", body); vm.setOnline(true)
        vm.api.json.decodeFromString(ElectionResponse.serializer(), body)
    } catch (e: ApiException) {
        // A missing or undecodable cached body yields null. Any other status goes to handleError,
        // so out is set to null.
        if (e.statusCode == 0) {
            vm.lookupCachedKey(false, "get:", path)?.let { runCatching { vm.api.json.decodeFromString(ElectionResponse.serializer(), it) }.getOrNull() }
        } else { vm.handleError(e); null }
    }
    out.value = resp?.election
}
