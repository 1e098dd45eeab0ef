/*
 * Blocks the given user with a POST to that user's block path, but only when signed in; otherwise
 * it only asks for login. A decoded reply replaces profileState with its profile and bumps
 * refreshKey. An ApiException goes to the view model and leaves both states untouched.
 */
package app.ui2

import com.sybenix.app.data.Profile
import com.sybenix.app.data.ProfileResponse
import app.call.ApiException
import app.main.MainViewModel
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

suspend fun blockUserJob2(
    viewModel: MainViewModel,
    profile: Profile,
    profileState: MutableState<Any?>,
    refreshKey: MutableIntState
) {
    val path = "/users/${profile.id}/block"
    var parsed: ProfileResponse? = null
    if (!viewModel.isSignedIn()) {
        viewModel.showLoginRequired(true)
    } else {
        try {
            val api = viewModel.api
            val json = api.json
            val response = api.request("POST", path, null)
            // A decode failure is not an ApiException, so it is not caught here and propagates to
            // the caller.
            parsed = json.decodeFromString(ProfileResponse.serializer(), response)
        } catch (error: ApiException) {
            // A zero code means the request never got a response.
            if (error.statusCode == 0) {
                viewModel.setOnline(false)
            }
            viewModel.handleError(error)
        }
    }
    parsed?.let { parsed ->
        profileState.value = parsed.profile
        refreshKey.intValue += 1
    }
}
