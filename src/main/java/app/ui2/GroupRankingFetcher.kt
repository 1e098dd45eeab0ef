package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.GroupRankingResponse

/**
 * Loads a page of group rankings:
 *
 *     GET /leaderboard?scope=groups&limit=50   (+ "&period=today" when period-cycling is enabled)
 *
 * Decodes the typed [GroupRankingResponse]. On a network failure it falls back to the cached response
 * via [MainViewModel.lookupCachedKey]; any other failure is reported and leaves [rankings] empty.
 */
internal class GroupRankingFetcher(
    private val api: MainViewModel,
    private val rankings: MutableState<GroupRankingResponse?>,
    private val hasMore: MutableState<Boolean>,
) {
    suspend fun fetch() {
        val suffix = if (FeatureFlags.isEnabled()) "&period=today" else ""
        val path = "/leaderboard?scope=groups&limit=50$suffix"

        val result = try {
            val raw = api.api.request("GET", path, null)
            // Written under the same "get:" + path key that the network-failure branch reads back.
            api.putCache("get:$path", raw)
            api.setOnline(true)
            api.api.json.decodeFromString(GroupRankingResponse.serializer(), raw)
        } catch (e: ApiException) {
            // Status 0 means no response arrived, so the cached copy is used; any other status is
            // reported and shows nothing.
            if (e.statusCode != 0) {
                api.handleError(e)
                null
            } else {
                val cached = api.lookupCachedKey(false, "get:", path)
                if (cached == null) null else try {
                    api.api.json.decodeFromString(GroupRankingResponse.serializer(), cached)
                } catch (_: Throwable) {
                    null
                }
            }
        }
        rankings.value = result

        val groups = rankings.value?.groups.orEmpty()
        // Exactly 50 rows means a full page, so more may follow; a null result counts as zero rows
        // and gives false.
        hasMore.value = groups.size >= 50
    }
}
