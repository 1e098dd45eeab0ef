/*
 * Fetches a user's stories, caching the fresh response and, when the request fails with status
 * code 0, decoding the cached copy instead. If any stories result, it opens a UI state holding a
 * single story row for the profile, starting at index 0.
 */
package app.ui2

import H0.g0_2
import com.sybenix.app.data.Profile
import com.sybenix.app.data.StoriesResponse
import com.sybenix.app.data.StoryRow
import app.cache.CacheHelpers
import app.call.ApiException
import app.main.MainViewModel

internal class StoriesLoader2(
    private val vm: MainViewModel,
    private val profile: Profile,
    private val storiesState: g0_2
) {
    suspend fun run() {
        val path = "/users/${profile.username}/stories"
        var stories: StoriesResponse? = null
        try {
            val r = vm.api.request("GET", path, null)
            vm.putCache("get:$path", r)
            vm.setOnline(true)
            stories = vm.api.json.decodeFromString<StoriesResponse>(r)
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                // No status code: fall back to the cached response, if any
                val cached = CacheHelpers.lookupCachedKey(vm, false, "get:", path)
                if (cached != null) {
                    stories = try {
                        vm.api.json.decodeFromString<StoriesResponse>(cached)
                    } catch (t: Throwable) {
                        null
                    }
                }
            } else {
                vm.handleError(e)
            }
        }
        // A missing response becomes an empty list, which skips the open call.
        var list = stories?.stories ?: listOf()
        if (!list.isEmpty()) {
            // The row carries the profile as a user card, all fetched stories and the profile's
            // story status, paged four at a time.
            StateHolder.open(UiState(
                list = listOf(StoryRow(profile.toUserCard(), list, profile.story.status)),
                fromIndex = 0, onPage = CounterStepAction(storiesState, 3), pageSize = 4
            ))
        }
    }
}
