/*
 * Toggles the follow relation for a profile through the API and publishes the returned profile to
 * Compose state. run picks the HTTP verb from the profile's current flags, checks connectivity,
 * sends the request and decodes a ProfileResponse. On success it replaces profileState and bumps
 * the changes counter so observers can react.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import app.util.ChatUtils
import androidx.compose.runtime.MutableIntState
import com.sybenix.app.data.Profile
import com.sybenix.app.data.ProfileResponse

class FollowProfileTask(
    private val session: MainViewModel,
    private val profile: Profile,
    private val profileState: MutableState<Profile>,
    private val changes: MutableIntState
) {
    suspend fun run() {
        // If the profile is neither followed nor requested, POST is sent. If either flag is set,
        // DELETE is sent instead.
        val method = if (!profile.following && !profile.requested) "POST" else "DELETE"
        val path = "/users/${profile.username}/follow"
        var result: ProfileResponse? = null
        if (method != "GET") {
            // When offline, the user is notified and nothing is requested or changed.
            if (!session.isOnline()) { ChatUtils.notifyOffline(session, true); return }
            try {
                val body = session.api.request(method, path, null)
                result = session.api.json.decodeFromString(ProfileResponse.serializer(), body)
            } catch (e: ApiException) {
                // Status code 0 marks a failed connection, so the session is flagged offline
                // before the error is handled.
                if (e.statusCode == 0) session.setOnline(false)
                session.handleError(e); return
            }
        } else {
            try {
                val body = session.api.request(method, path, null)
                session.putCache("get:$path", body)
                session.setOnline(true)
                result = session.api.json.decodeFromString(ProfileResponse.serializer(), body)
            } catch (e: ApiException) {
                if (e.statusCode != 0) {
                    session.handleError(e)
                    return
                }
                // Offline: fall back to the cached response
                val cached = session.lookupCachedKey(false, "get:", path) ?: return
                result = runCatching { session.api.json.decodeFromString(ProfileResponse.serializer(), cached) }.getOrNull()
            }
        }
        result?.let {
            profileState.value = it.profile
            changes.intValue = changes.intValue + 1
        }
    }
}
