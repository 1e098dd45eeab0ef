/*
 * Loads one page of user cards from one of three endpoints chosen by kind. Kind 0 uses a
 * caller-given base path, kind 1 searches users by the current query text, and any other kind
 * lists a story's viewers. invoke stores offset and limit in fields that the chosen fetch then
 * reads to build its query string. On success each fetch caches the raw body under "get:" plus the
 * path and marks the client online. An ApiException with status 0 falls back to a cached body,
 * other API errors go to handleError and give null, and non-API exceptions are rethrown.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Story
import com.sybenix.app.data.StoryViewersResponse
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.UsersResponse
import java.net.URLEncoder

internal class PagedFetch(
    private val client: MainViewModel,
    private val source: Any,
    private val kind: Int,
) {
    private var offset = 0
    private var limit = 0

    /**
     * The suppression covers the cast of source to MutableState<String>, which cannot be checked
     * at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(offset: Int, limit: Int): List<UserCard>? {
        this.offset = offset
        this.limit = limit
        return when (kind) {
            0 -> fetchUsers(source as String)
            1 -> searchUsers(source as MutableState<String>)
            else -> fetchViewers(source as Story)
        }
    }

    private suspend fun fetchUsers(base: String): List<UserCard>? {
        // The base must have no query string of its own, since ? is appended; base /users with
        // offset 20 and limit 10 gives /users?offset=20&limit=10.
        val fullPath = "$base?offset=$offset&limit=$limit"
        return runCatching {
            val body = client.api.request("GET", fullPath, null)
            client.putCache("get:$fullPath", body)
            client.setOnline(true)
            client.api.json.decodeFromString(UsersResponse.serializer(), body).users
        }
            .onFailure { throwable ->
                // Only API errors are handled here; anything else propagates.
                val error = throwable as? ApiException ?: throw throwable
                if (error.statusCode == 0) {
                    // Status 0: fall back to the cached response, if any.
                    client.lookupCachedKey(false, "get:", fullPath)
                        ?.let { cached ->
                            return runCatching {
                                client.api.json.decodeFromString(UsersResponse.serializer(), cached)
                            }.getOrNull()?.users
                        }
                } else {
                    client.handleError(error)
                }
            }
            .getOrNull()
    }

    private suspend fun searchUsers(query: MutableState<String>): List<UserCard>? {
        // The query is trimmed and URL-encoded, so " a b " becomes q=a+b.
        val path = "/users/search?q=" + URLEncoder.encode(query.value.trim(), "UTF-8") +
            "&offset=$offset&limit=$limit"
        return runCatching {
            val body = client.api.request("GET", path, null)
            client.putCache("get:$path", body)
            client.setOnline(true)
            client.api.json.decodeFromString(UsersResponse.serializer(), body).users
        }
            .onFailure { throwable ->
                val error = throwable as? ApiException ?: throw throwable
                if (error.statusCode == 0) {
                    client.lookupCachedKey(false, "get:", path)
                        ?.let { cached ->
                            return runCatching {
                                client.api.json.decodeFromString(UsersResponse.serializer(), cached)
                            }.getOrNull()?.users
                        }
                } else {
                    client.handleError(error)
                }
            }
            .getOrNull()
    }

    private suspend fun fetchViewers(story: Story): List<UserCard>? {
        val path = "/stories/${story.id}/viewers?offset=$offset&limit=$limit"
        return runCatching {
            val body = client.api.request("GET", path, null)
            client.putCache("get:$path", body)
            client.setOnline(true)
            // The whole viewers response is decoded here, and the users are extracted after
            // getOrNull, so the live and cached paths map the same way.
            client.api.json.decodeFromString(StoryViewersResponse.serializer(), body)
        }
            .onFailure { throwable ->
                val error = throwable as? ApiException ?: throw throwable
                if (error.statusCode == 0) {
                    client.lookupCachedKey(false, "get:", path)
                        ?.let { cached ->
                            return runCatching {
                                // Each viewer entry is reduced to its user card.
                                client.api.json.decodeFromString(StoryViewersResponse.serializer(), cached)
                            }.getOrNull()
                                ?.viewers
                                ?.map { it.user }
                        }
                } else {
                    client.handleError(error)
                }
            }
            .getOrNull()
            ?.viewers
            ?.map { it.user }
    }
}
