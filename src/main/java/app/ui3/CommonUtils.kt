package app.ui3

import androidx.compose.runtime.MutableIntState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.ProfileResponse
import com.sybenix.app.data.UserCard

/** Selects [index] in a tab or pager selection held in [state]. */
fun setSelectedIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

/** Follows [card]'s user; the card as the server then sees it, or null when it failed (the error is shown). */
suspend fun followAndFetchProfile(vm: MainViewModel, card: UserCard): UserCard? {
    if (!vm.isOnline()) { vm.notifyOffline(true); return null }
    return try {
        val body = vm.api.request("POST", "/users/${card.username}/follow", null)
        vm.api.json.decodeFromString(ProfileResponse.serializer(), body).profile.toUserCard()
    } catch (e: ApiException) {
        if (e.statusCode == 0) vm.setOnline(false)
        vm.handleError(e)
        null
    }
}
