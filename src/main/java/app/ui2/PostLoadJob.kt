/*
 * Loads one post by id into postState and falls back to the cache when offline. On success the raw
 * response text is cached under "get:" plus the path, the view model is marked online, and the
 * text is decoded. An ApiException with status 0 makes the job read the cached text instead. Any
 * other status goes to handleError.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Post
import com.sybenix.app.data.PostResponse
import app.call.ApiException
import kotlinx.coroutines.CoroutineScope
import app.main.MainViewModel

class PostLoadJob(
    val api: MainViewModel,
    val postId: Int,
    val postState: MutableState<Post?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = "/posts/" + postId
        val response: PostResponse? = try {
            val text = api.api.request("GET", path, null)
            // The text is cached before it is decoded, so the cache holds exactly what the server
            // sent.
            api.putCache("get:" + path, text)
            api.setOnline(true)
            api.api.json.decodeFromString(PostResponse.serializer(), text)
        } catch (e: ApiException) {
            // Status 0 means no connection: fall back to the cached response
            if (e.statusCode == 0) {
                val cached = api.lookupCachedKey(false, "get:", path)
                if (cached != null) {
                    // A cached entry that cannot be decoded gives null instead of throwing.
                    runCatching {
                        api.api.json.decodeFromString(PostResponse.serializer(), cached)
                    }.getOrNull()
                } else {
                    null
                }
            } else {
                api.handleError(e)
                null
            }
        }
        // Every path ends here, so a failed load replaces any earlier post with null.
        postState.value = response?.post
    }
}
