/*
 * Loads up to 60 archived stories with a GET, caches the raw reply, marks the client online and
 * publishes the stories into storiesState. A failure with a nonzero status is reported and clears
 * the list. Status 0 falls back to the cached body instead.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.StoriesResponse
import com.sybenix.app.data.Story
import androidx.compose.runtime.MutableState

suspend fun StoriesArchiveLoader(
    apiClient: MainViewModel,
    storiesState: MutableState<List<Story>>
) {
    val path = "/stories/archive?limit=60"
    var raw: String?
    var response: StoriesResponse?

    try {
        raw = apiClient.api.request("GET", path, null)
        apiClient.putCache("get:$path", raw)
        apiClient.setOnline(true)
        response = apiClient.api.json.decodeFromString(StoriesResponse.serializer(), raw)
    } catch (error: ApiException) {
        if (error.statusCode != 0) {
            apiClient.handleError(error)
            storiesState.value = emptyList()
            return
        }
        // A missing or undecodable cached body leaves response null, which becomes an empty list.
        raw = apiClient.lookupCachedKey(false, "get:", path)
        response = raw?.let {
            runCatching {
                apiClient.api.json.decodeFromString(StoriesResponse.serializer(), it)
            }.getOrNull()
        }
    }

    storiesState.value = response?.stories ?: emptyList()
}
