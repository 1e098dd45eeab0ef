/*
 * Follows a user and reloads their profile, passing the refreshed card on only when one comes
 * back.
 */
package app.ui2

import app.main.MainViewModel
import app.ui3.followAndFetchProfile
import com.sybenix.app.data.UserCard

private suspend fun fetchUserCardCoroutine(
    client: MainViewModel,
    card: UserCard,
    callback: (UserCard) -> Unit
) {
    val updatedCard = followAndFetchProfile(client, card)
    if (updatedCard != null) callback(updatedCard)
}
