/*
 * Loads a leaderboard for the scope in scopeState and publishes it to responseState. When the
 * request fails with status code 0, it falls back to a cached copy. invoke just runs load and
 * ignores its scope argument.
 */
package app.ui2

import com.sybenix.app.data.LeaderboardResponse
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel

/**
 * Fetches leaderboard entries from the server (or cache) and stores them in [responseState].
 */
class LeaderboardLoader(
    val clientHolder: MainViewModel,
    val responseState: MutableState<LeaderboardResponse?>,
    val scopeState: MutableState<String?>,
    val fullPageState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Clears stale data, skips the "groups" and "nine" scopes, and fetches leaderboard entries
     * from the server or cache. Server errors are surfaced via [clientHolder].
     */
    private suspend fun load() {
        var resp: LeaderboardResponse? = null
        // Cleared first, so readers see null during the fetch and after an early return.
        responseState.value = null

        val currentScope = scopeState.value
        // These scopes return here, leaving responseState null and fullPageState unchanged.
        if (currentScope == "groups" || currentScope == "nine") return

        // For example, "friends" with the flag on gives
        // "/leaderboard?scope=friends&limit=50&period=today", and a null scope becomes
        // "scope=null".
        val path = "/leaderboard?scope=$currentScope&limit=50${if (FeatureFlags.isEnabled()) "&period=today" else ""}"
        try {
            val raw = clientHolder.api.request("GET", path, null)
            // Cached under "get:" plus the path before decoding, which matches the key the
            // fallback looks up.
            clientHolder.putCache("get:$path", raw)
            clientHolder.setOnline(true)
            resp = clientHolder.api.json.decodeFromString(LeaderboardResponse.serializer(), raw)
        } catch (e: ApiException) {
            // A nonzero code is reported and leaves resp null. Only code 0 tries the cache, where
            // a decode failure also yields null.
            if (e.statusCode != 0) {
                clientHolder.handleError(e)
            } else {
                val cached = clientHolder.lookupCachedKey(false, "get:", path)
                if (cached != null) {
                    resp = runCatching {
                        clientHolder.api.json.decodeFromString(LeaderboardResponse.serializer(), cached)
                    }.getOrNull()
                }
            }
        }
        responseState.value = resp
        // True only for "friends" with at least 50 entries (50 gives true, 49 false). scopeState
        // is read again after the request.
        fullPageState.value = scopeState.value == "friends" &&
            (responseState.value?.entries?.size ?: 0) >= 50
    }

    override suspend fun invoke(scope: CoroutineScope) {
        load()
    }
}
