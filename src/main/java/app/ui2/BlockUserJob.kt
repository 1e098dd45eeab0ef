/*
 * Sends a DELETE to the profile's block path when online, stores the returned profile in
 * profileState and increments changes; API errors go to the view model's handler instead.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import app.util.ChatUtils
import com.sybenix.app.data.Profile
import com.sybenix.app.data.ProfileResponse

class BlockUserJob(
    val client: MainViewModel,
    val profile: Profile,
    val profileState: MutableState<Profile?>,
    val changes: MutableIntState,
) {
    suspend fun run() {
        val url = "/users/" + profile.id + "/block"

        // When offline, a notice is shown and no request is sent.
        if (!client.isOnline()) {
            ChatUtils.notifyOffline(client, true)
            return
        }

        val response = try {
            val api = client.api
            val json = api.json
            val body = api.request("DELETE", url, null)
            json.decodeFromString(ProfileResponse.serializer(), body)
        } catch (e: ApiException) {
            // Code 0 means the request never reached the server
            if (e.statusCode == 0) {
                client.setOnline(false)
            }
            client.handleError(e)
            // A null result skips the state updates below.
            null
        }

        if (response != null) {
            profileState.value = response.profile
            // The counter rises on each success, even if the profile is unchanged.
            changes.intValue = changes.intValue + 1
        }
    }
}
