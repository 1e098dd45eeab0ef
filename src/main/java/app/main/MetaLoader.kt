/*
 * Fetches /meta and caches it, or on an API error falls back to the cached copy. It then picks the
 * screen from the meta, the token, any stored state and the outbox flush.
 */
package app.main

import app.call.ApiException
import com.sybenix.app.data.Meta

internal suspend fun MainViewModel.loadMeta() {
    screen = SessionState.Loading;
    val loadedMeta = try {
        val metaResponse = api.json.decodeFromString(Meta.serializer(), api.request("GET", "/meta", null))
        cache.put("meta", api.json.encodeToString(Meta.serializer(), metaResponse))
        setOnline(true)
        metaResponse
    } catch (exception: ApiException) {
        // Only status 0 marks the app offline.
        if (exception.statusCode == 0) setOnline(false)
        cache.get("meta")?.let { cached ->
            runCatching { api.json.decodeFromString(Meta.serializer(), cached) }.getOrNull()
        }
    }
    if (loadedMeta == null) {
        screen = SessionState.Offline
        return
    }
    meta.value = loadedMeta
    if ((loadedMeta.app.versionCode ?: 0) > 917272) blockingUpdate.value = true
    if (api.token == null) {
        screen = if (isOnline()) SessionState.Login else SessionState.Offline
        return
    }
    readStoredState()?.let {
        val adjusted = MainViewModel.resetDailyLimit(it);
        state.value = adjusted
        screen = SessionState.Main
    }
    // A restored state keeps Main even if the flush fails. Offline is chosen only when the flush
    // did not succeed and no state exists.
    if (isOnline() && flushOutbox()) screen = SessionState.Main
    else if (state.value == null) screen = SessionState.Offline
}
