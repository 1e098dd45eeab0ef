/*
 * Builds the selection bar's chips in a fixed order: selected, pending and completed items, then
 * owned rules, public rules and finally all rules. Each of the first five chips is shown only when
 * its list is non-empty, while the all-rules chip is always shown. Click actions are stored in the
 * composer's remember slots, so a chip keeps the same action object between recompositions until
 * one of its keys changes. The owned and public lists are rebuilt from rules on every call and
 * keep only active rules.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.selection.SelectionBarScope
import app.ui3.ActionWidgets
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import java.util.ArrayList

/**
 * Selection bar content: one labelled action for each non-empty group
 * of items and rules, followed by an action over all rules.
 */
class RuleSelectionContent(
    private val selectedItems: ArrayList<Pair<GroupKey, String>>,
    private val strings: MessageStrings,
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val pendingItems: ArrayList<Pair<GroupKey, String>>,
    private val completedItems: ArrayList<Pair<GroupKey, String>>,
    private val rules: ArrayList<RuleDetail>,
    private val mode: Int,
    private val onSelect: MutableState<Boolean>,
    private val listState: MutableState<Boolean>,
    private val onClear: MutableState<Pair<GroupKey, String>?>,
    private val onShowAll: MutableState<Any>,
) : (SelectionBarScope, Composer, Int) -> Unit {

    override operator fun invoke(
        selectionBar: SelectionBarScope,
        p: Composer,
        changed: Int,
    ) {
        // When changed masked with 17 equals 16 and the composer is skipping, the whole body is
        // skipped and the chips emitted earlier stay as they are.
        if ((changed and 17) == 16 && p.skipping) {
            p.skipToGroupEnd()
            return
        }

        // Section: selected items.
        run {
            val items = selectedItems
            // Each section opens a replace group even when its list is empty, so the slot
            // positions of later sections do not shift as lists empty or fill.
            p.startReplaceGroup(887165407)
            if (items.isEmpty()) {
                // no-op
            } else {
                // The label comes from strings with the list size; for example, three selected
                // items pass 3.
                val label = strings.selectedItemsLabel(items.size)
                p.startReplaceGroup(887167825)
                // These keys are compared by instance. A new scope, view model, list or strings
                // object rebuilds the action; otherwise the remembered one is reused.
                val invalid = p.changedInstance(scope) or p.changedInstance(viewModel) or
                    p.changedInstance(items) or p.changedInstance(strings)
                var onClick = p.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = LaunchAction2(
                        0,
                        onSelect,
                        listState,
                        scope,
                        items,
                        viewModel,
                        strings,
                    )
                    p.updateRememberedValue(onClick)
                }
                p.endReplaceGroup()
                ActionWidgets.uppercaseLabelChip(
                    label = label,
                    danger = false,
                    onClick = onClick as () -> Unit,
                    p,
                    0,
                    2,
                )
            }
            // Closes the outer group opened before the emptiness check. Opens and closes must pair
            // on both branches to keep the composer's slot table consistent.
            p.endReplaceGroup()
        }

        // Section: pending (not-yet-active) items.
        run {
            val items = pendingItems
            p.startReplaceGroup(887179500)
            if (items.isEmpty()) {
                // no-op
            } else {
                val label = strings.pendingItemsLabel(items.size)
                p.startReplaceGroup(887182104)
                val invalid = p.changedInstance(scope) or p.changedInstance(viewModel) or
                    p.changedInstance(items) or p.changedInstance(strings)
                var onClick = p.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    // The leading 1 here, against 0 in the selected section, is the only argument
                    // besides the list that differs between the two LaunchAction2 actions.
                    onClick = LaunchAction2(
                        1,
                        onSelect,
                        listState,
                        scope,
                        items,
                        viewModel,
                        strings,
                    )
                    p.updateRememberedValue(onClick)
                }
                p.endReplaceGroup()
                ActionWidgets.uppercaseLabelChip(
                    label = label,
                    danger = false,
                    onClick = onClick as () -> Unit,
                    p,
                    0,
                    2,
                )
            }
            p.endReplaceGroup()
        }

        // Section: completed items; the action is remembered once, without keys.
        run {
            val items = completedItems
            p.startReplaceGroup(887193669)
            if (items.isEmpty()) {
                // no-op
            } else {
                val label = strings.completedItemsLabel(items.size)
                p.startReplaceGroup(887196273)
                // No keys are checked here, so the ChallengeClosure built on first display keeps
                // the onClear it captured. It is dropped and rebuilt only after the list empties,
                // which removes this group's content.
                var onClick = p.rememberedValue()
                if (onClick == Composer.Empty) {
                    onClick = ChallengeClosure(
                        onClear,
                        2,
                    )
                    p.updateRememberedValue(onClick)
                }
                p.endReplaceGroup()
                ActionWidgets.uppercaseLabelChip(
                    label = label,
                    danger = true,
                    onClick = onClick as () -> Unit,
                    p,
                    432,
                    0,
                )
            }
            p.endReplaceGroup()
        }

        // Split the rules into owned and public ones.
        val ownedRules = ArrayList<RuleDetail>()
        // Inactive rules go to neither list. For rules [active private, active public, inactive
        // public], the owned and public lists each get one rule, while the all-rules action still
        // receives all three.
        for (rule in rules) {
            if (rule.isActive && !rule.isPublic) {
                ownedRules += rule
            }
        }
        val publicRules = ArrayList<RuleDetail>()
        for (rule in rules) {
            if (rule.isActive && rule.isPublic) {
                publicRules += rule
            }
        }

        run {
            p.startReplaceGroup(887219611)
            if (ownedRules.isNotEmpty()) {
                val label = strings.ownedRulesLabel(ownedRules.size)
                p.startReplaceGroup(887221874)
                val invalid = p.changedInstance(scope) or p.changedInstance(viewModel) or
                    // mode is compared by value and the rest by instance. Because ownedRules is a
                    // new list on every call, its instance check reports a change whenever this
                    // runs, so the action is re-created then.
                    p.changed(mode) or p.changedInstance(strings) or p.changedInstance(ownedRules)
                var onClick = p.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = LaunchPairAction(
                        ownedRules,
                        scope,
                        viewModel,
                        mode,
                        strings,
                        onSelect,
                        listState,
                        0,
                    )
                    p.updateRememberedValue(onClick)
                }
                p.endReplaceGroup()
                ActionWidgets.uppercaseLabelChip(
                    label = label,
                    danger = false,
                    onClick = onClick as () -> Unit,
                    p,
                    0,
                    2,
                )
            }
            p.endReplaceGroup()
        }

        run {
            p.startReplaceGroup(887223328)
            if (publicRules.isNotEmpty()) {
                val label = strings.publicRulesLabel(publicRules.size)
                p.startReplaceGroup(887225684)
                val invalid = p.changedInstance(scope) or p.changedInstance(viewModel) or
                    p.changed(mode) or p.changedInstance(strings) or p.changedInstance(publicRules)
                var onClick = p.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    // Same as the owned section except that it uses publicRules and passes 1 in
                    // place of 0 as the last argument.
                    onClick = LaunchPairAction(
                        publicRules,
                        scope,
                        viewModel,
                        mode,
                        strings,
                        onSelect,
                        listState,
                        1,
                    )
                    p.updateRememberedValue(onClick)
                }
                p.endReplaceGroup()
                ActionWidgets.uppercaseLabelChip(
                    label = label,
                    danger = false,
                    onClick = onClick as () -> Unit,
                    p,
                    0,
                    2,
                )
            }
            p.endReplaceGroup()
        }

        // Action over all rules.
        run {
            // The all-rules chip has no emptiness check, so it appears even when rules is empty.
            // Its action is keyed only on the rules instance.
            val label = strings.allRulesLabel()
            p.startReplaceGroup(887227985)
            val invalid = p.changedInstance(rules)
            var onClick = p.rememberedValue()
            if (invalid || onClick == Composer.Empty) {
                // RuleListMapper receives the unfiltered list, inactive rules included, along with
                // onShowAll.
                onClick = RuleListMapper(
                    rules,
                    onShowAll,
                    0,
                )
                p.updateRememberedValue(onClick)
            }
            p.endReplaceGroup()
            ActionWidgets.uppercaseLabelChip(
                label = label,
                danger = false,
                onClick = onClick as () -> Unit,
                p,
                0,
                2,
            )
        }
    }
}
