/*
 * Returns item content for a lazy list. It casts items[index] to the row type chosen by mode and
 * gives the row a remembered toggle callback that works on the shared expandedState set.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.ui3.ActionWidgets
import app.widgets.RuleCard
import com.sybenix.app.data.PublicRule
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.UserCard

// Item content for a lazy list; mode picks the row type: 0 user cards, 1 rule details, else public rules.
fun RuleListItemLambda(
    items: List<Any>,
    expandedState: MutableState<Set<String>>,
    mode: Int,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    when (mode) {
        0 -> {
            // Casting depends on mode matching the list's contents, as in every branch. A mismatch
            // throws ClassCastException.
            val user = items[index] as UserCard
            // Expansion is tracked by username, so cards that share a username expand and collapse
            // together.
            val expanded = user.username in expandedState.value
            // Because the key includes expanded, the callback is rebuilt whenever this row's state
            // flips.
            val onToggle = remember(expanded, user) {
                UserCardToggle(expanded, user, expandedState, 0)
            }
            UserCardRow(
                user = user,
                onToggle = onToggle,
                content = trailingLambda(expanded, 0),
            )
        }
        1 -> {
            val ruleDetail = items[index] as RuleDetail
            // Keyed only on the item, since this branch does not read the expanded set.
            val onToggle = remember(ruleDetail) {
                RuleDetailToggle(ruleDetail, expandedState, 0)
            }
            ActionWidgets.ruleDetailItem(
                ruleDetail = ruleDetail,
                onToggle = onToggle,
            )
        }
        else -> {
            val rule = items[index] as PublicRule
            val onToggle = remember(rule) { RuleListItem(rule, 10, expandedState) }
            RuleCard(
                rule = rule,
                onToggle = onToggle,
            )
        }
    }
}
