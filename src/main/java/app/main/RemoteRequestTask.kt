/*
 * Wraps two server calls: a password reset that returns the new token and clears pending
 * verification, and a paged notifications fetch merged into caller-owned state, with a cache
 * fallback on status 0.
 */
package app.main

import androidx.compose.runtime.MutableState
import app.call.ApiException
import com.sybenix.app.data.NotificationItem
import com.sybenix.app.data.NotificationsResponse
import com.sybenix.app.data.TokenResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun MainViewModel.resetPassword(login: String, code: String, password: String): String {
    val response = api.request(
        "POST",
        "/auth/password/reset",
        JsonObject(mapOf("login" to JsonPrimitive(login), "code" to JsonPrimitive(code), "password" to JsonPrimitive(password))),
    )
    val token = api.json.decodeFromString(TokenResponse.serializer(), response).token
    verification.value = null
    return token
}

internal suspend fun MainViewModel.loadNotifications(
    items: MutableState<List<NotificationItem>?>,
    hasMore: MutableState<Boolean>,
) {
    // Pages by the last held id, or 0 when there is none; after items ending at id 57, the request
    // uses before=57.
    val before = items.value?.lastOrNull()?.id ?: 0
    val path = "/notifications?limit=30&before=$before"
    val response =
        try {
            val raw = api.request("GET", path, null)
            putCache("get:$path", raw);
            setOnline(true)
            api.json.decodeFromString(NotificationsResponse.serializer(), raw)
        } catch (error: ApiException) {
            // A nonzero status goes to handleError and leaves the list untouched; status 0 falls
            // back to the cached response for this path.
            val cached: NotificationsResponse? =
                if (error.statusCode != 0) {
                    handleError(error); return
                } else {
                    lookupCachedKey(false, "get:", path)?.let {
                        runCatching {
                            api.json.decodeFromString(
                                NotificationsResponse.serializer(),
                                it,
                            )
                        }.getOrNull()
                    }
                }
            cached ?: return
        }
    // distinctBy keeps each id's first copy, so a repeated page adds no duplicates.
    items.value =
        ((items.value ?: emptyList()) + response.items).distinctBy { it.id }
    // A full page of 30 means more may follow.
    hasMore.value = response.items.size >= 30
}
