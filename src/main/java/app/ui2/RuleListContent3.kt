/*
 * Builds the rule editor form as a sequence of composables that the caller's layout arranges. It
 * shows a title, the basic options, an optional linked-rules section, a category picker while
 * expandedState is true, an amount selector, two draft switches, and the delete and save buttons.
 * Each edit is routed into the shared selectedRuleState draft through handler objects created
 * inside remember. Delete and save pass the coroutine scope, the view model and onDismiss to
 * DeleteRuleHandler and SaveRuleHandler. showDetails decides whether linked rules appear and which
 * label pair the details switch uses.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.format.AmountFormatter
import com.sybenix.app.data.Rule
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import app.main.MainViewModel

/**
 * Holds every input the form needs. invoke must run inside a composition. onRuleAction is a
 * CoroutineScope that is handed to the toggle, delete and save handlers.
 */
class RuleListContent3(
    private val title: String?,
    private val selectedRule: Rule?,
    private val resources: AppStrings,
    private val isSelected: Boolean,
    private val listState: Any?,
    private val showDetails: Boolean,
    private val viewModel: MainViewModel,
    private val rules: List<Rule>,
    private val packageName: String,
    private val fallbackLabel: Pair<String, String>?,
    private val selectedRuleState: MutableState<RuleDraft>,
    private val onRuleAction: CoroutineScope,
    private val expandedState: MutableState<Boolean>,
    private val onHeaderClick: ((Rule) -> Unit)?,
    private val onDismiss: () -> Unit,
    private val extraContent: (Any?, Any?) -> Unit,
    private val dangerState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // An explicit title wins. Otherwise the edit title is used when a selectedRule exists, and
        // isSelected picks the positive or negative new-rule title.
        Text(
            text = title ?: when {
                selectedRule != null -> resources.editRuleTitle()
                isSelected -> resources.newPositiveRuleTitle()
                else -> resources.newNegativeRuleTitle()
            },
            style = AppTypography.title.copy(fontSize = 20.sp)
        )

        // selectedRuleState is not a remember key, so the items are rebuilt only when resources,
        // isSelected or listState change.
        val basicsItems = remember(resources, isSelected, listState) {
            RuleBasicsItems(resources, isSelected, listState, selectedRuleState)
        }
        OptionList(basicsItems)

        if (showDetails) {
            // The filter keeps rules whose id differs from packageName, that have no rootId, and
            // whose ruleId is above zero. It yields an empty list when getState() returns null.
            val publicRules = viewModel.getState()?.rules.orEmpty()
                .filter { it.id != packageName && it.rootId == null && it.ruleId > 0 }

            SectionHeader(resources.linkedRulesHeader(isSelected).uppercase(Locale.ROOT))

            if (publicRules.isNotEmpty()) {
                // The current rule is the one matching the draft's idleRuleId. If none matches,
                // the first public rule is used, so an unset or stale id still shows a choice.
                val currentRule = publicRules.firstOrNull { it.ruleId == selectedRuleState.value.idleRuleId } ?: publicRules.first()
                val linkedItems = remember(resources, currentRule, isSelected, publicRules) {
                    LinkedRuleItems(resources, selectedRuleState, currentRule, isSelected, publicRules)
                }
                OptionList(linkedItems)

                // The lookup uses the unfiltered stored rules, so the switch below reflects the
                // stored rule's enabled flag and idleDays, not the draft's.
                val existingRule = if (selectedRule != null) {
                    viewModel.getState()?.rules?.firstOrNull { it.ruleId == selectedRule.ruleId }
                } else {
                    null
                }
                // The switch row appears only when the stored rule has idleDays above zero.
                if (existingRule != null && existingRule.idleDays > 0) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = resources.linkedRuleLabel(), style = AppTypography.body)
                            Text(
                                text = resources.linkedRuleHint(),
                                style = AppTypography.caption.copy(fontSize = 12.sp)
                            )
                        }
                        // The switch changes go to RuleToggleHandler with the scope, the view
                        // model and the stored rule. The handler is recreated when any of those
                        // three changes.
                        val onToggle = remember(onRuleAction, viewModel, existingRule) {
                            RuleToggleHandler(onRuleAction, viewModel, existingRule, 2)
                        } as (Boolean) -> Unit
                        Switch(
                            checked = existingRule.enabled,
                            onCheckedChange = onToggle,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = AppColors.accent,
                                checkedTrackColor = AppColors.accent.copy(alpha = 0.3f),
                                checkedBorderColor = Color.Transparent,
                                uncheckedThumbColor = AppColors.switchThumbOff,
                                uncheckedTrackColor = AppColors.switchTrackOff,
                                uncheckedBorderColor = Color.Transparent
                            )
                        )
                    }
                }
            } else {
                Text(text = resources.noLinkedRulesText(isSelected), style = AppTypography.caption)
            }
        }

        // OptionSelectHandler receives both the draft and expandedState. The picker's selected
        // value is the draft's category, chosen from the rules list.
        if (expandedState.value) {
            val onOptionSelect = remember { OptionSelectHandler(selectedRuleState, expandedState, 8) }
            OptionPicker(
                selected = selectedRuleState.value.category,
                options = rules,
                onSelect = onOptionSelect
            )
        }

        // The real minus sign U+2212 is used for negative rules so that it matches the width of
        // the plus sign.
        val sign = if (isSelected) "+" else "\u2212"
        val amount = selectedRuleState.value.amount
        // nextAmount is remembered with no keys, so it keeps the draft state it was first given
        // for the life of this composition.
        val nextAmount = remember { DraftUpdate(selectedRuleState, 2) } as (Double) -> Double?
        val formatAmount = remember(sign, packageName) { AmountFormatter(sign, 10, packageName) } as (Double) -> String
        // The sequence starts at the draft amount and stops when nextAmount returns null. distinct
        // drops repeated values before formatting. For example, 5.0, then 10.0, then null gives
        // two labels.
        val amountOptions = generateSequence(amount, nextAmount).distinct().map(formatAmount).toList()
        AmountSelector(resources.amountLabel(), amountOptions)

        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(text = resources.optionTitle(), style = AppTypography.body)
                Text(text = resources.optionDescription(), style = AppTypography.caption)
            }
            // The option switch shows the draft's optionEnabled and writes changes back through
            // DraftUpdate.
            val onOptionToggle = remember { DraftUpdate(selectedRuleState, 3) } as (Boolean) -> Unit
            Switch(
                checked = selectedRuleState.value.optionEnabled,
                onCheckedChange = onOptionToggle,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = AppColors.accent,
                    checkedTrackColor = AppColors.accent.copy(alpha = 0.3f),
                    checkedBorderColor = Color.Transparent,
                    uncheckedThumbColor = AppColors.switchThumbOff,
                    uncheckedTrackColor = AppColors.switchTrackOff,
                    uncheckedBorderColor = Color.Transparent
                )
            )
        }

        // With details shown, the label pair comes from resources. Otherwise fallbackLabel is
        // used, and a null there hides the whole details row.
        val detailsLabel = if (showDetails) {
            Pair(resources.detailsToggleTitle(), resources.detailsToggleDescription())
        } else {
            fallbackLabel
        }
        if (detailsLabel != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = detailsLabel.first, style = AppTypography.body)
                    Text(text = detailsLabel.second, style = AppTypography.caption)
                }
                val onDetailsToggle = remember { DraftUpdate(selectedRuleState, 4) } as (Boolean) -> Unit
                Switch(
                    checked = selectedRuleState.value.detailsEnabled,
                    onCheckedChange = onDetailsToggle,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = AppColors.accent,
                        checkedTrackColor = AppColors.accent.copy(alpha = 0.3f),
                        checkedBorderColor = Color.Transparent,
                        uncheckedThumbColor = AppColors.switchThumbOff,
                        uncheckedTrackColor = AppColors.switchTrackOff,
                        uncheckedBorderColor = Color.Transparent
                    )
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Delete is offered only for an existing rule, and only when details are shown or an
            // onHeaderClick callback exists.
            if (selectedRule != null && (showDetails || onHeaderClick != null)) {
                val onDelete = remember(onRuleAction, onHeaderClick, viewModel, selectedRule, onDismiss) {
                    DeleteRuleHandler(onRuleAction, dangerState, onHeaderClick, viewModel, selectedRule, onDismiss)
                }
                // The label switches to the confirm text while dangerState is true. dangerState
                // goes to the handler but is not a remember key.
                AppButton(
                    text = if (dangerState.value) resources.confirmDeleteLabel() else resources.deleteLabel(),
                    style = ButtonStyle.Danger,
                    onClick = onDelete
                )
            }

            // The save handler is rebuilt whenever one of the listed inputs changes. The button
            // fills the row's remaining width, beside the delete button when that is present.
            val onSave = remember(
                viewModel, resources, showDetails, packageName, onRuleAction, extraContent, selectedRule, onDismiss
            ) {
                SaveRuleHandler(
                    viewModel, resources, onRuleAction, selectedRuleState, showDetails, packageName,
                    extraContent, selectedRule, onDismiss
                )
            }
            AppButton(
                text = resources.saveLabel(),
                modifier = Modifier.weight(1f),
                onClick = onSave
            )
        }
    }
}
