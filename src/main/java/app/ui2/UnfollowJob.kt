/*
 * Deletes the follow request for card's username and, if the request succeeds, removes every entry
 * equal to card from followersState; a null list stays null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.UserCard

internal class UnfollowJob(
    private val session: MainViewModel,
    private val card: UserCard,
    private val followersState: MutableState<List<UserCard>?>,
) {
    suspend fun run() {
        val path = "/follow-requests/" + card.username
        if (session.request("DELETE", path, null)) {
            val cards = followersState.value?.filter { other ->
                other != card
            }
            followersState.value = cards
        }
    }
}
