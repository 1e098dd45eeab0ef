/*
 * Accepts one follow request with a POST and, when the request reports success, removes that card
 * from the pending requests list.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.UserCard
import app.main.MainViewModel

suspend fun acceptFollowRequest(
    self: MainViewModel,
    card: UserCard,
    requestsState: MutableState<List<UserCard>?>,
) {
    val response = self.request("POST", "/follow-requests/${card.username}/accept", null)
    if (response) {
        val current = requestsState.value
        // A null list stays null, and every card equal to this one is removed.
        requestsState.value = current?.let { list -> list.filter { it != card } }
    }
}
