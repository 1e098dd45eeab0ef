/*
 * Builds one sorted list of people a user follows or is followed by, and publishes it to
 * usersState. Following and followers are fetched in turn. Entries are merged with duplicates by
 * username dropped and sorted by display name. fetchUsers falls back to a cached response only
 * when the request fails with status code 0.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.UserCard
import com.sybenix.app.data.UsersResponse
import java.util.ArrayList
import java.util.HashSet

internal suspend fun loadFollowList(
    client: MainViewModel,
    userId: String,
    usersState: MutableState<List<UserCard>?>
) {
    val followingData = fetchUsers(client, "/users/$userId/following")
    // A failed fetch becomes an empty list, so the other list is still published.
    val followingList: List<UserCard> = followingData?.users ?: emptyList()

    val followersData = fetchUsers(client, "/users/$userId/followers")
    val followersList: List<UserCard> = followersData?.users ?: emptyList()

    val seen = HashSet<String>()
    val merged = ArrayList<UserCard>()
    // Following entries come first, so a user in both lists keeps their following entry.
    for (user in followingList + followersList) {
        // `set.add` returns true only when the element was newly added
        if (seen.add(user.username)) merged.add(user)
    }
    // The sort is stable: names equal ignoring case, such as "ann" and "Ann", keep their merged
    // order.
    merged.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.displayName })

    usersState.value = merged
}

private suspend fun fetchUsers(client: MainViewModel, path: String): UsersResponse? {
    try {
        val result = client.api.request("GET", path, null)
        client.putCache("get:$path", result)
        client.setOnline(true)
        return client.api.json.decodeFromString<UsersResponse>(result)
    } catch (e: ApiException) {
        // Only status 0 falls through to the cache; any other code is reported and yields null.
        // Exceptions other than ApiException propagate.
        if (e.statusCode != 0) {
            client.handleError(e)
            return null
        }
    }

    // Queried with the same "get:" prefix and path that putCache uses above.
    val cached = client.lookupCachedKey(false, "get:", path) ?: return null
    // An undecodable cached entry yields null instead of throwing.
    return runCatching {
        client.api.json.decodeFromString<UsersResponse>(cached)
    }.getOrNull()
}
