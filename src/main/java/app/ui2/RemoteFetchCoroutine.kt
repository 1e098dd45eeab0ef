package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.call.ExtensionPageLoader
import app.call.SaveExtensionPages
import app.extensions.replaceExtension
import app.main.MainViewModel
import app.offline.showOfflineNotice
import com.sybenix.app.data.CatalogExtension
import com.sybenix.app.data.GroupRank
import com.sybenix.app.data.GroupRankingResponse
import com.sybenix.app.data.InstallResponse
import com.sybenix.app.data.LeaderboardResponse
import com.sybenix.app.data.Post
import com.sybenix.app.data.PostsResponse
import com.sybenix.app.data.RankEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Installs the extension in a fixed order: it checks that the app is online, POSTs the install
 * request and decodes the reply. It then saves the returned pages on the IO dispatcher, and only
 * then swaps the new extension into the state and schedules a sync.
 */
private suspend fun installExtension(
    viewModel: MainViewModel,
    extension: CatalogExtension,
    loader: ExtensionPageLoader,
    extensionState: MutableState<CatalogExtension?>,
) {
    val path = "/extensions/${extension.id}/install"

    // When offline, only the notice is shown and no request is sent.
    if (!viewModel.isOnline()) {
        showOfflineNotice(viewModel, true)
        return
    }
    val body = try {
        viewModel.api.request("POST", path, null)
    } catch (e: ApiException) {
        // A status code of 0 marks the app offline before the error is passed to the view model.
        if (e.statusCode == 0) viewModel.setOnline(false)
        viewModel.handleError(e)
        return
    }

    val install = try {
        viewModel.api.json.decodeFromString(InstallResponse.serializer(), body)
    } catch (e: ApiException) {
        if (e.statusCode == 0) viewModel.setOnline(false)
        viewModel.handleError(e)
        return
    } catch (e: IllegalArgumentException) {
        return
    }

    // withContext suspends until the pages for the installed version are saved, so the state below
    // never points at a version whose pages are still being written.
    withContext(Dispatchers.IO, SaveExtensionPages(loader, extension.id, install.extension.version, install.page, null) as suspend CoroutineScope.() -> Unit)

    replaceExtension(extensionState, install.extension)
    viewModel.scheduleSync()
}

/** Installs [extension] from the catalog: the job a catalog card's install button starts. */
class RemoteFetchCoroutine(
    val viewModel: MainViewModel,
    val extension: CatalogExtension,
    val loader: ExtensionPageLoader,
    val extensionState: MutableState<CatalogExtension?>,
) : suspend () -> Unit {
    /**
     * Lets an instance be passed wherever a suspend () -> Unit is expected, with all work
     * delegated to installExtension.
     */
    override suspend fun invoke() = installExtension(viewModel, extension, loader, extensionState)
}

/**
 * Appends the next page of group rankings. It does nothing until a first page is in the state, and
 * uses the current count as the offset, so after 50 groups the request asks for offset=50.
 */
private suspend fun loadGroupRanking(
    viewModel: MainViewModel,
    groupsState: MutableState<GroupRankingResponse?>,
    hasMoreState: MutableState<Boolean>,
) {
    val current = groupsState.value ?: return
    // The period parameter is added only while the flag is enabled, which also changes the cache
    // key built from the path.
    val period = if (FeatureFlags.isEnabled()) "&period=today" else ""
    val path = "/leaderboard?scope=groups&limit=50&offset=${current.groups.size}$period"
    val response = try {
        val text = viewModel.api.request("GET", path, null)
        // Stored under "get:" plus the path, the same prefix and path the fallback below looks up.
        viewModel.putCache("get:$path", text)
        viewModel.setOnline(true)
        viewModel.api.json.decodeFromString(GroupRankingResponse.serializer(), text)
    } catch (e: ApiException) {
        // Without a status code the cached body is used instead.
        if (e.statusCode != 0) { viewModel.handleError(e); null }
        else viewModel.lookupCachedKey(false, "get:", path)?.let {
            // A cached body that fails to decode yields null, so the function returns and leaves
            // both states unchanged.
            runCatching { viewModel.api.json.decodeFromString(GroupRankingResponse.serializer(), it) }.getOrNull()
        }
    } ?: return

    val combined = current.groups + response.groups
    val seen = HashSet<Int>()
    val deduped = ArrayList<GroupRank>()
    // The first occurrence of each id wins, so already shown entries keep their place: ids [1,2]
    // plus [2,3] become [1,2,3].
    for (entry in combined) if (seen.add(entry.id)) deduped.add(entry)
    // mine and total are kept from the first page, not taken from the new response.
    groupsState.value = GroupRankingResponse(deduped, current.mine, current.total)
    // Based on the raw page size, not the deduplicated count: 50 rows keep paging on, 49 stop it.
    hasMoreState.value = response.groups.size >= 50
}

private suspend fun loadFriendLeaderboard(
    viewModel: MainViewModel,
    leaderboardState: MutableState<LeaderboardResponse?>,
    hasMoreState: MutableState<Boolean>,
) {
    val current = leaderboardState.value ?: return
    val period = if (FeatureFlags.isEnabled()) "&period=today" else ""
    val path = "/leaderboard?scope=friends&limit=50&offset=${current.entries.size}$period"
    val response = try {
        val text = viewModel.api.request("GET", path, null)
        viewModel.putCache("get:$path", text)
        viewModel.setOnline(true)
        viewModel.api.json.decodeFromString(LeaderboardResponse.serializer(), text)
    } catch (e: ApiException) {
        if (e.statusCode != 0) { viewModel.handleError(e); null }
        else viewModel.lookupCachedKey(false, "get:", path)?.let {
            runCatching { viewModel.api.json.decodeFromString(LeaderboardResponse.serializer(), it) }.getOrNull()
        }
    } ?: return

    val combined = current.entries + response.entries
    val seen = HashSet<Int?>()
    val deduped = ArrayList<RankEntry>()
    // Keys are nullable user ids, so only the first entry without a user id is kept.
    for (entry in combined) if (seen.add(entry.user.id)) deduped.add(entry)
    leaderboardState.value = LeaderboardResponse(deduped, current.me, current.total)
    hasMoreState.value = response.entries.size >= 50
}

private suspend fun loadUserPosts(
    viewModel: MainViewModel,
    userId: String,
    postsState: MutableState<List<Post>>,
    hasMoreState: MutableState<Boolean>,
) {
    val last = postsState.value.lastOrNull()
    // Pages by cursor rather than offset: before is the id of the last post shown, or 0 while the
    // list is empty.
    val path = "/users/$userId/posts?limit=30&before=${last?.id ?: 0}"
    val response = try {
        val text = viewModel.api.request("GET", path, null)
        viewModel.putCache("get:$path", text)
        viewModel.setOnline(true)
        viewModel.api.json.decodeFromString(PostsResponse.serializer(), text)
    } catch (e: ApiException) {
        if (e.statusCode != 0) { viewModel.handleError(e); null }
        else viewModel.lookupCachedKey(false, "get:", path)?.let {
            runCatching { viewModel.api.json.decodeFromString(PostsResponse.serializer(), it) }.getOrNull()
        }
    } ?: return

    val posts = response.posts
    val combined = postsState.value + posts
    val seen = HashSet<Int>()
    // Filtering with the set keeps the first copy of each post id in its original order.
    postsState.value = combined.filter { seen.add(it.id) }
    // A full page of 30 means more may follow; a shorter page ends paging.
    hasMoreState.value = posts.size >= 30
}
