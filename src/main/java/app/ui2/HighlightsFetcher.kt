/*
 * Loads a user's highlights and writes the list into a Compose state, running as a suspend block
 * on a coroutine scope. A successful response is cached under its "get:" key and marks the client
 * online before it is decoded. On ApiException the cached body is used only when the status code
 * is 0.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.HighlightsResponse
import kotlinx.coroutines.CoroutineScope

class HighlightsFetcher(
    val retryClient: MainViewModel,
    val userId: String,
    val highlightsState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val path = "/users/" + userId + "/highlights"
        val client = retryClient
        val response: HighlightsResponse? = try {
            val rawResponse = client.api.request("GET", path, null)
            client.putCache("get:$path", rawResponse)
            client.setOnline(true)
            client.api.json.decodeFromString(HighlightsResponse.serializer(), rawResponse)
        } catch (e: ApiException) {
            if (e.statusCode != 0) {
                client.handleError(e)
                null
            } else {
                // No response from the server: fall back to the cached body
                val cached = client.lookupCachedKey(false, "get:", path)
                if (cached == null) {
                    null
                } else {
                    runCatching { client.api.json.decodeFromString(HighlightsResponse.serializer(), cached) }.getOrNull()
                }
            }
        }
        // Any failure (a handled error, no cached body, or a cached body that does not decode)
        // leaves response null, so the state keeps its previous value.
        if (response != null) {
            highlightsState.value = response.highlights
        }
    }
}
