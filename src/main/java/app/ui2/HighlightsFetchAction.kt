/*
 * Fetches the current user's highlights from the API and stores them in the given mutable state.
 * On success it caches the raw response under a "get:" key, marks the view model online and then
 * decodes it. An ApiException with status code 0 falls back to the cached response, and any other
 * status goes to the view model's error handler.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.HighlightsResponse
import com.sybenix.app.data.UserInfo

class HighlightsFetchAction(
    private val viewModel: MainViewModel,
    private val bytesRead: MutableState<List<Highlight>?>
) {

    suspend operator fun invoke() {
        val state = viewModel.state.value
        val user: UserInfo? = state?.user
        val uid = user?.username
        val url = "/users/$uid/highlights"

        try {
            val cr = viewModel.api.request("GET", url, null)
            viewModel.putCache("get:$url", cr)
            viewModel.setOnline(true)
            val parser: HighlightsResponse =
                    viewModel.api.json.decodeFromString(HighlightsResponse.serializer(), cr)
            bytesRead.value = parser.highlights
        } catch (e: ApiException) {
            // Only status 0 reads the cache, and a missing or undecodable cached entry leaves the
            // state unchanged.
            if (e.statusCode == 0) {
                // Fall back to the cached response
                val cr = viewModel.lookupCachedKey(false, "get:", url) ?: return
                val parser: HighlightsResponse = runCatching {
                    viewModel.api.json.decodeFromString(HighlightsResponse.serializer(), cr)
                }.getOrNull() ?: return
                bytesRead.value = parser.highlights
            } else {
                viewModel.handleError(e)
            }
        }
    }
}
