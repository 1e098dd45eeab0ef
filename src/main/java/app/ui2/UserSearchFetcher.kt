package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.UsersResponse
import java.net.URLEncoder
import kotlinx.coroutines.delay

/**
 * Runs one debounced user search:
 *
 *     GET /mentions?q=<url-encoded query><idSuffix>
 *
 * Clears [results] when there is no query or the app is offline. On a network failure it falls back to
 * the cached response; any other failure is reported and yields no results.
 */
internal class UserSearchFetcher(
    private val query: String?,
    private val api: MainViewModel,
    private val idSuffix: String,
    private val results: MutableState<List<UserCard>>,
) {
    suspend fun search() {
        if (query == null || !api.isOnline()) {
            results.value = emptyList()
            return
        }

        // Waits before any request; if the caller cancels this coroutine on a newer query, no
        // request is sent.
        delay(150)

        // Encoding keeps the query from breaking the URL, e.g. "a&b" becomes "a%26b"; idSuffix is
        // appended unencoded.
        val path = "/mentions?q=" + URLEncoder.encode(query, "UTF-8") + idSuffix
        val parsed = try {
            val raw = api.api.request("GET", path, null)
            api.putCache("get:$path", raw)
            api.setOnline(true)
            api.api.json.decodeFromString(UsersResponse.serializer(), raw)
        } catch (e: ApiException) {
            // Status 0 means no response arrived, so the cache is tried; otherwise the error is
            // reported.
            if (e.statusCode != 0) {
                api.handleError(e)
                null
            } else {
                val cached = api.lookupCachedKey(false, "get:", path)
                if (cached == null) null else try {
                    api.api.json.decodeFromString(UsersResponse.serializer(), cached)
                } catch (_: Throwable) {
                    null
                }
            }
        }

        // An error, a missing cache entry or an undecodable cache clears the results.
        val fetched = parsed?.users ?: emptyList()
        results.value = fetched
    }
}
