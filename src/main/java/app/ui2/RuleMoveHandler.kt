/*
 * Handles a step-wise reorder of one rule in a lazy list. It gives haptic feedback, pins the
 * scroll position and swaps the rule with its neighbour among rules of the same kind. It then
 * pushes the new list into the view model and starts a server sync. An in-flight sync is cancelled
 * so only the latest order is sent. Finally, it animates the visible item into place.
 */
package app.ui2

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.main.MainViewModel
import app.main.syncRuleOrder
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Rule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RuleMoveHandler(
    val appState: AppState,
    val view: View,
    val sheetState: LazyListState,
    val viewModel: MainViewModel,
    val rule: Rule,
    val scope: CoroutineScope,
    val expandedState: MutableState<Boolean>,
) : (Int) -> Unit {
    /**
     * p1 is the step to move by, such as −1 for up or +1 for down.
     */
    override fun invoke(p1: Int) {
        if (appState.settings.haptics) {
            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
        }
        // Keep the current scroll position while the items are reordered
        sheetState.requestScrollToItem(sheetState.firstVisibleItemIndex, sheetState.firstVisibleItemScrollOffset)
        val ruleId = this.rule.id
        val state = viewModel.getState()
        if (state != null) {
            val moved = state.rules.firstOrNull { it.id == ruleId }
            if (moved != null) {
                // Only rules of the same kind are ranked against each other
                val rankedRules = state.rules.filter { it.kind == moved.kind }.toMutableList()
                val index = rankedRules.indexOf(moved)
                val target = index + p1
                // Out-of-range moves change nothing. Haptics, scroll pinning and the settle
                // animation still run.
                if (target >= 0 && target < rankedRules.size) {
                    // Example: same-kind rules [a, b, c], moving b with p1 = −1, gives index 1 and
                    // target 0. After the swap the list is [b, a, c].
                    val other = rankedRules[target]
                    rankedRules[target] = moved
                    rankedRules[index] = other
                    val otherRules = state.rules.filter { it.kind != moved.kind }
                    // The resulting list puts all rules of the moved kind first, followed by the
                    // other rules in their prior relative order.
                    val updatedRules = rankedRules + otherRules
                    viewModel.applyState(state.copy(rules = updatedRules))
                    viewModel.ruleOrderJob?.cancel()
                    // Runs in viewModelScope so the sync survives the UI scope that launches the
                    // settle animation.
                    viewModel.ruleOrderJob = viewModel.viewModelScope.launch { viewModel.syncRuleOrder(updatedRules) }
                }
            }
        }
        val layoutInfo = sheetState.layoutInfo
        // Finds the moved rule's item by key among the items currently on screen. If it is
        // scrolled off, no animation runs.
        val item = layoutInfo.visibleItemsInfo.firstOrNull { it.key == rule.id }
        if (item != null) {
            scope.launch { settleMovedItem(item, view, p1, layoutInfo, sheetState, expandedState) }
        }
    }
}
