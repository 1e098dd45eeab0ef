/*
 * Toggles a card's membership in a shared selection whose stored type depends on mode.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.UserCard

class UserCardToggleAction(
    private val enabled: Boolean,
    private val card: UserCard,
    private val selectedCards: MutableState<Any?>,
    private val mode: Int
) : Function0<Unit> {
    public override fun invoke() {
        // enabled means the card is currently selected, so toggling removes it
        selectedCards.value = when (mode) {
            // Mode 0 expects a Set of usernames, and other modes expect a List of cards; a
            // mismatch throws ClassCastException. Removal filters out every card with that
            // username.
            0 -> if (enabled) (selectedCards.value as Set<String>) - card.username else (selectedCards.value as Set<String>) + card.username
            else -> if (enabled) (selectedCards.value as List<UserCard>).filter { it.username != card.username } else (selectedCards.value as List<UserCard>) + card
        }
    }
}
