package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Place
import com.sybenix.app.data.PlacesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import java.net.URLEncoder

/**
 * Debounced place search: waits 350 ms, then loads `/places?q=` for queries of
 * at least two characters. When the network is unreachable the cached response
 * is used instead; any failure leaves an empty result list.
 */
class PlacesSearchLambda(
    private val viewModel: MainViewModel,
    private val query: MutableState<String>,
    private val results: MutableState<List<Place>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var places: List<Place>? = null
        // Runs before the query is read, so the text used is the latest one after the wait.
        delay(350L)
        val text = query.value.trim()
        // A blank or one-character query clears the list without a request.
        if (text.length < 2) {
            results.value = emptyList()
            return
        }
        // Encoding keeps spaces and & from breaking the query string, and the cache key uses the
        // same encoded path.
        val path = "/places?q=${URLEncoder.encode(text, "UTF-8")}"
        try {
            val body = viewModel.api.request("GET", path, null)
            val decoded = viewModel.api.json.decodeFromString(PlacesResponse.serializer(), body).places
            viewModel.putCache("get:$path", body)
            viewModel.setOnline(true)
            places = decoded
        } catch (e: SerializationException) {
            // A body that does not match the schema is not cached and gives an empty list.
            places = null
        } catch (e: ApiException) {
            // Status 0 means no response arrived, so the cached copy is tried; any other status
            // goes to handleError with no cache.
            if (e.statusCode == 0) {
                val cached = viewModel.lookupCachedKey(false, "get:", path)
                if (cached != null) {
                    // A corrupt cached body gives null instead of throwing.
                    places = runCatching { viewModel.api.json.decodeFromString(PlacesResponse.serializer(), cached).places }.getOrNull()
                }
            } else {
                viewModel.handleError(e)
            }
        }
        // Any failure ends here as an empty list.
        results.value = places ?: emptyList()
    }
}
