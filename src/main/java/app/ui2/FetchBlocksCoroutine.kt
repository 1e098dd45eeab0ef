/*
 * Loads one page of blocked users. A successful response is cached, marks the client online and is
 * decoded. When the request fails with status code 0, the last cached copy of the same page is
 * decoded instead; any other failure goes to the client's error handler.
 */
package app.ui2

import app.main.MainViewModel
import app.call.ApiException
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.UsersResponse

class FetchBlocksCoroutine(
    private val client: MainViewModel
) : suspend (Int, Int) -> List<UserCard>? {

    override suspend fun invoke(
        offset: Int,
        limit: Int
    ): List<UserCard>? {
        // For offset 20 and limit 10 this gives "/blocks?offset=20&limit=10".
        val path = "/blocks?offset=" + offset + "&limit=" + limit
        val result = try {
            val response = client.api.request("GET", path, null)
            // The key prefix "get:" matches the prefix used in the lookup below, so each offset
            // and limit pair has its own cache entry.
            client.putCache(("get:" + path), response)
            client.setOnline(true)
            client.api.json.decodeFromString(UsersResponse.serializer(), response)
        } catch (exception: ApiException) {
            if (exception.statusCode == 0) {
                // No connection: fall back to the cached response.
                val cached = client.lookupCachedKey(false, "get:", path)
                if (cached != null) {
                    // A cached body that no longer decodes gives null instead of throwing.
                    runCatching {
                        client.api.json.decodeFromString(UsersResponse.serializer(), cached)
                    }.getOrNull()
                } else {
                    null
                }
            } else {
                client.handleError(exception)
                null
            }
        }
        // Null means neither the server nor the cache gave a usable page.
        return result?.users
    }
}
