/*
 * Renders one rule of a lazy list as an animated RuleCard. Its selected state, move limits and
 * click handlers are derived from the shared selection set onPlay and from the rule's position in
 * ruleOrder. Handlers are remembered objects, so they are reused across recompositions until their
 * inputs change. The RuleClickAction handler exists only while this rule is the single selected
 * rule.
 */
package app.ui2

import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.cards.RuleCard
import app.main.MainViewModel
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Rule
import kotlinx.coroutines.CoroutineScope

class RuleItemContent3(
    private val rules: ArrayList<Rule>,
    private val ruleOrder: ArrayList<Rule>,
    private val listItems: MainViewModel,
    private val listState: Boolean,
    private val boxScope: AppState,
    private val savedLauncher: View,
    private val dialogVisible: LazyListState,
    private val profileRating: CoroutineScope,
    private val onPlay: MutableState<Set<Int>>,
    private val saveChecked: MutableState<Boolean>,
    private val confirmSave: MutableState<Boolean>,
    private val handleSharedFile: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index addresses rules, but the move limits below use the rule's position in
        // ruleOrder, which is looked up separately.
        val parameter = rules[index]
        with(itemScope) {
            Box(Modifier.animateItem()) {
                val toggleSelection = remember(parameter) { RuleSelectionToggle(parameter, onPlay) }

                // This is -1 when the rule is not in ruleOrder.
                val ruleOrderVal = ruleOrder.indexOf(parameter)
                val value2 = onPlay.value.size == 1 && onPlay.value.contains(parameter.id)
                val value3 = listItems.popState.value
                val playerName = listItems::consumePop
                // The value is null when listState is false. Otherwise it tells whether this
                // rule's id is in the selection set.
                val firstFile = if (listState) onPlay.value.contains(parameter.id) else null

                // Only offered while this rule is the single selected one
                val profileName = if (value2) {
                    remember(boxScope, savedLauncher, dialogVisible, listItems, parameter, profileRating) {
                        RuleClickAction(
                            boxScope, savedLauncher, dialogVisible, listItems, parameter, profileRating, saveChecked
                        )
                    }
                } else {
                    null
                }
                // For example, with ruleOrder of size 4, position 0 gives false and true, position
                // 3 gives true and false, and -1 gives false and true.
                val descriptionMaxLines = ruleOrderVal > 0
                val fileLength = ruleOrderVal < ruleOrder.size - 1

                val moveHandler = remember(parameter, boxScope, savedLauncher) {
                    RuleClickAction2(parameter, boxScope, savedLauncher, onPlay)
                }
                // RuleCardAction and RuleMoveHandler both receive the same remembered
                // toggleSelection, so a new rule rebuilds all three.
                val moveHandler2 = remember(listState, toggleSelection, boxScope, savedLauncher, listItems, parameter) {
                    RuleCardAction(listState, toggleSelection, boxScope, savedLauncher, listItems, parameter)
                }
                val shareHandler = remember(listState, toggleSelection, parameter) {
                    RuleMoveHandler(listState, toggleSelection, parameter, confirmSave, handleSharedFile)
                }
                RuleCard(
                    parameter,
                    value3,
                    playerName,
                    firstFile,
                    moveHandler,
                    profileName,
                    descriptionMaxLines,
                    fileLength,
                    moveHandler2,
                    shareHandler
                )
            }
        }
    }
}
