/*
 * Fetches one decay detail, either a user's or a group's by id, caches the raw response body in
 * the view model and publishes the decoded decay to detailState. If the API reports status 0, the
 * fetcher looks up a cached body by the same prefix and path. Any other API error goes to the view
 * model's error handler and leaves the detail null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.DecayDetailResponse

class DecayDetailFetcher(
    private val client: MainViewModel,
    private val source: DecaySource,
    private val detailState: MutableState<DecayDetail?>,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        val prefix = "get:"
        val path = when (source) {
            is User -> "/decays/user/" + source.username
            is GroupDecay -> "/decays/" + source.id
        }
        var result: DecayDetailResponse? = null
        try {
            val body = client.api.request("GET", path, null)
            // The cache key is prefix plus path, so a group with id 7 is stored under
            // get:/decays/7. The status-0 branch passes the same two parts to its lookup.
            val key = run {
                val sb = StringBuilder()
                sb.append(prefix)
                sb.append(path)
                sb.toString()
            }
            client.putCache(key, body)
            client.setOnline(true)
            // The body is cached before it is decoded. A body that fails to decode is therefore
            // still cached, and the exception escapes without either state being set.
            result = client.api.json.decodeFromString(DecayDetailResponse.serializer(), body)
        } catch (exc: ApiException) {
            if (exc.statusCode == 0) {
                // Status 0: fall back to the cached response, if any.
                val cached = client.lookupCachedKey(false, prefix, path)
                if (cached != null) {
                    result = runCatching {
                        client.api.json.decodeFromString(DecayDetailResponse.serializer(), cached)
                    }.getOrNull()
                }
            } else {
                client.handleError(exc)
            }
        }
        detailState.value = result?.decay
        loadingState.value = true
    }
}
