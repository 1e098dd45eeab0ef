/*
 * Requests the notifications path and caches the raw body under "get:" plus the path before
 * decoding it, which is the copy the status-0 fallback reads. The items, unread count and
 * more-pages flag are set together, only when a live or cached response decodes. A sync is
 * scheduled at the end.
 */
package app.ui2

import app.call.ApiException
import app.call.NotificationHelper
import app.main.MainViewModel
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.NotificationItem
import com.sybenix.app.data.NotificationsResponse
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the first page of notifications into the screen's state, falling back to the cached
 * response when the request fails without a status code.
 */
class NotificationsLoader(
    private val apiClient: MainViewModel,
    private val notificationsState: MutableState<List<NotificationItem>>,
    private val unreadCountState: MutableIntState,
    private val hasMoreState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val path = "/notifications?limit=30"
        val decoded = try {
            val r = apiClient.api.request("GET", path, null)
            apiClient.putCache("get:$path", r)
            apiClient.setOnline(true)
            apiClient.api.json.decodeFromString<NotificationsResponse>(r)
        } catch (e: ApiException) {
            if (e.statusCode != 0) { apiClient.handleError(e); null }
            else {
                val cached = apiClient.lookupCachedKey(false, "get:", path)
                if (cached != null) try {
                    apiClient.api.json.decodeFromString<NotificationsResponse>(cached)
                } catch (e2: Throwable) { null }
                else null
            }
        }
        // If nothing decodes, all three states keep their earlier values and no system
        // notifications are cancelled.
        if (decoded != null) {
            notificationsState.value = decoded.items
            // The unread count comes from the response's requests field.
            unreadCountState.intValue = decoded.requests
            // A full page implies there may be another page to fetch.
            hasMoreState.value = decoded.items.size >= 30
            // Once the list is loaded, this removes posted system notifications whose tag is
            // "activity"; the callback ignores its second argument.
            NotificationHelper.cancelNotifications(apiClient.appContext()) { tag, _ -> tag == "activity" }
        }
        // This runs after every outcome that reaches it, including the failures handled above.
        apiClient.scheduleSync()
    }
}
