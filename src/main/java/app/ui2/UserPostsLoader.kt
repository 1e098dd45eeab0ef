/*
 * Fetches a user's profile and then the first page of their posts. The profile is written into
 * profileState before the posts request starts, and postsState and hasMoreState are filled
 * afterwards. Both requests share one pattern. A successful GET is cached under "get:" plus its
 * path, marks the client online and is decoded. An ApiException with statusCode 0 falls back to
 * the cached text, and any other status goes to handleError and yields null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.PostsResponse
import com.sybenix.app.data.ProfileResponse
import kotlinx.coroutines.CoroutineScope

//  Loads a user's profile and their posts.
class UserPostsLoader(
    val client: MainViewModel,
    val userId: String,
    val profileState: MutableState<Any?>,
    val postsState: MutableState<Any?>,
    val hasMoreState: MutableState<Any?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val profile = fetchProfile()
        // A null profile leaves profileState null, and the posts request still runs.
        profileState.value = profile?.profile
        // The 30 in the path matches the hasMore test, and the query string becomes part of the
        // cache key.
        val postsPath = "/users/$userId/posts?limit=30"
        val postsData = fetchPosts(postsPath)
        val postList = postsData?.posts ?: emptyList()
        postsState.value = postList
        // For example, 30 posts give true and 12 give false, and a null response becomes an empty
        // list and gives false.
        hasMoreState.value = postList.size >= 30
    }

    private suspend fun fetchProfile(): ProfileResponse? {
        val path = "/users/$userId"
        return try {
            val resp = client.api.request("GET", path, null)
            // The cache key is "get:" plus path, the same prefix and path that
            // lookupCachedKey reads on failure.
            client.putCache("get:$path", resp)
            client.setOnline(true)
            // Only ApiException is caught, so a live response that fails to decode propagates out
            // of invoke.
            client.api.json.decodeFromString(
                ProfileResponse.serializer(), resp
            )
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                // Offline: fall back to the cached response
                val cached = client.lookupCachedKey(
                    false, "get:", path
                )
                if (cached != null) {
                    // Cached text that no longer decodes gives null instead of an exception.
                    Result.runCatching {
                        client.api.json.decodeFromString(
                            ProfileResponse.serializer(), cached
                        )
                    }.getOrNull()
                } else {
                    null
                }
            } else {
                client.handleError(e)
                null
            }
        }
    }

    private suspend fun fetchPosts(
        path: String
    ): PostsResponse? {
        return try {
            val resp = client.api.request("GET", path, null)
            client.putCache("get:$path", resp)
            client.setOnline(true)
            client.api.json.decodeFromString(
                PostsResponse.serializer(), resp
            )
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                // Offline: fall back to the cached response
                val cached = client.lookupCachedKey(
                    false, "get:", path
                )
                if (cached != null) {
                    Result.runCatching {
                        client.api.json.decodeFromString(
                            PostsResponse.serializer(), cached
                        )
                    }.getOrNull()
                } else {
                    null
                }
            } else {
                client.handleError(e)
                null
            }
        }
    }
}
