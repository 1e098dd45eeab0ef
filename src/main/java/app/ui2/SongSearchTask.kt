/*
 * A coroutine body that turns the current query into a song list. After a short wait it reads
 * queryState, asks the server for matching songs, caches the raw response and writes the decoded
 * songs into resultState. When the server cannot be reached, it marks the model offline and falls
 * back to the cached response for the same URL. Only ApiException is caught, so any other
 * exception leaves resultState unchanged.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Song
import com.sybenix.app.data.SongsResponse
import java.net.URLEncoder
import app.main.MainViewModel
import app.call.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SongSearchTask(
    val viewModel: MainViewModel,
    val queryState: MutableState<String>,
    val resultState: MutableState<List<Song>>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val emptySongs = emptyList<Song>()
        var parsed: SongsResponse? = null
        // Waits briefly so each keystroke does not start a request
        delay(350L)
        val trim = queryState.value.trim()
        val results = resultState
        // Queries under two characters after trimming, such as " a ", clear the results without
        // any request.
        if (trim.length < 2) {
            results.value = emptySongs
            return
        }
        val model = viewModel
        val url = "/songs?q=" + URLEncoder.encode(trim, "UTF-8")
        try {
            val body = model.api.request("GET", url, null)
            // The raw body is cached under "get:" plus the URL before it is decoded, so the
            // offline path below finds it under the same key.
            model.putCache("get:" + url, body)
            model.setOnline(true)
            parsed = model.api.json.decodeFromString(SongsResponse.serializer(), body)
        } catch (error: ApiException) {
            // Without a status code the request never reached the server, so the cached answer is used
            if (error.statusCode == 0) {
                model.setOnline(false)
                val cached = model.getCache("get:" + url)
                if (cached != null) {
                    // A cached body that fails to decode yields null, which leaves the results
                    // empty.
                    parsed = runCatching { model.api.json.decodeFromString(SongsResponse.serializer(), cached) }.getOrNull()
                }
            } else {
                // Other status codes go to handleError and leave parsed null, which also empties
                // the results.
                model.handleError(error)
            }
        }
        results.value = parsed?.songs ?: emptySongs
    }
}
