/*
 * Builds the rules tab as one lazy list whose sections come in a fixed order. The order is: the
 * header with momentum and the decay panel, the newest event if it can be undone, the selection
 * bar in selection mode, each rule with its optional detail, the new-rule sheet, and older events
 * from `EventPager`. The sheet, open detail, selection and decay-editor values are all remembered
 * here. While a decay is being edited, `decayEditor` replaces the whole tab and the function
 * returns early. A tap on a rule either triggers it or, in selection mode, toggles it in the
 * selection.
 */
package app.rules

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.main.ValueFormatter
import app.main.eventUndoJob
import app.main.ruleTriggerJob
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.ColorPalette
import app.ui2.decayEditor
import app.ui2.LocalStrings
import app.ui2.RuleDraft
import app.ui2.RuleSheetContent
import app.ui2.RuleSubmitAction
import app.ui2.EventPager
import app.ui2.removeRules
import app.ui2.ruleSelectionBarContent
import app.ui2.LaunchCoroutineAction
import app.selection.SelectionBarButton
import com.sybenix.app.data.Rule
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Decay
import kotlinx.coroutines.launch

/**
 * The rules tab: momentum, the last event with its undo, the user's rules (a tap triggers one; a long press
 * selects it for the selection bar's bulk jobs), the new-rule sheet and older events paged in by [EventPager].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RulesScreen(vm: MainViewModel, state: AppState, listState: LazyListState) {
    val strings = LocalStrings.current
    // Jobs launched in this scope are cancelled when this composable leaves composition, unlike
    // `PostCard`'s `viewModelScope` jobs.
    val scope = rememberCoroutineScope()
    // null: the sheet is closed; "": its two options; "create": the form
    val sheet = remember { mutableStateOf<String?>(null) }
    // The create form's draft lives here, so it persists while the sheet moves between its states.
    val draft = remember { mutableStateOf(RuleDraft()) }
    // `name` mirrors `draft.name` through `RuleNameField`, and both are reset together after a
    // save.
    val name = remember { mutableStateOf("") }
    // the rule whose detail is open, or null
    val open = remember { mutableStateOf<Int?>(null) }
    // Toggled by the decay button, it shows or hides `DecayPanel` under the header.
    val decay = remember { mutableStateOf(false) }
    // selection mode and the selected rules, for the selection bar
    val selecting = remember { mutableStateOf(false) }
    val selection = remember { mutableStateOf<List<Rule>>(emptyList()) }
    // Read here by nothing but `ruleSelectionBarContent`, which receives it.
    val editing = remember { mutableStateOf(false) }
    // Remembered so that older events already paged in survive recompositions.
    val pager = remember { EventPager() }
    // one's own decay while DecayScreens' editor has it open: the editor takes the tab's page
    val decayEdit = remember { mutableStateOf<Decay?>(null) }
    val editedDecay = decayEdit.value
    // The early return drops the list from composition while the editor shows. The values
    // remembered above stay, and `listState` belongs to the caller, so the scroll position is kept
    // until `decayEdit` is null again.
    if (editedDecay != null) {
        // `onSubmit` goes through `saveOwnDecay`, which sends the decay and then reads the main
        // state again.
        decayEditor(vm, editedDecay, onClose = { decayEdit.value = null }, onSubmit = { saveOwnDecay(vm, it) })
        return
    }
    LazyColumn(
        Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Text(strings.rulesLabel(), style = AppTextStyles.title)
            Text(ValueFormatter.formatInteger(state.momentum), style = AppTextStyles.display)
            ActionButton(strings.decayLabel(), variant = ButtonVariant.Ghost) { decay.value = !decay.value }
            // `DecayPanel`'s Edit stores the decay in `decayEdit`, which swaps the tab for the
            // editor on the next recomposition.
            if (decay.value) DecayPanel(vm, state) { decayEdit.value = it }
        }
        // Only the newest event is offered for undo, and only when it is marked undoable. An empty
        // event list adds no item here.
        state.events.firstOrNull()?.takeIf { it.undoable }?.let { event ->
            item(key = "event") {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // `signed` takes its sign from `delta >= 0` and formats the absolute value.
                    // For example, a delta of -12 shows "−" followed by 12 formatted, and a delta
                    // of 0 gets "+".
                    Text(event.label + "  " + signed(event.delta >= 0, event.delta), Modifier.weight(1f), style = AppTextStyles.caption)
                    ActionButton(strings.undoLabel(), variant = ButtonVariant.Ghost) {
                        scope.launch { vm.eventUndoJob(event) {} }
                    }
                }
            }
        }
        if (selecting.value) {
            item(key = "selection") {
                // the selected rules as they are now in the state
                val picked = ArrayList(state.rules.filter { r -> selection.value.any { it.id == r.id } })
                // `RuleActions` and the extra flag are remembered for the life of this item. The
                // plain `ArrayList()` arguments are fresh empty lists on each recomposition.
                val bar = ruleSelectionBarContent(picked, ArrayList(), strings, ArrayList(state.rules), ArrayList(), remember { RuleActions(scope) }, vm, editing, selection, remember { mutableStateOf(false) }, selecting)
                Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                    bar()
                    if (picked.isNotEmpty()) {
                        SelectionBarButton(strings.removeLabel()) {
                            // `selecting` turns false at once, without waiting for the launched
                            // removal to finish.
                            scope.launch { removeRules(vm, picked, emptyList(), strings, mutableStateOf(picked.toSet())) }
                            selecting.value = false
                        }
                        SelectionBarButton(strings.publicLabel()) {
                            // Only the last argument differs between these two buttons: 0 under
                            // the public label and 1 under the private one.
                            LaunchCoroutineAction(picked, scope, vm, strings, mutableStateOf(picked.toSet()), 0).invoke()
                            selecting.value = false
                        }
                        SelectionBarButton(strings.privateLabel()) {
                            LaunchCoroutineAction(picked, scope, vm, strings, mutableStateOf(picked.toSet()), 1).invoke()
                            selecting.value = false
                        }
                    }
                    SelectionBarButton(strings.closeLabel()) { selecting.value = false }
                }
            }
        }
        // Keyed by rule id, so each row and the state it remembers follow their rule when the
        // order changes.
        items(state.rules, key = { it.id }) { rule ->
            val selected = selecting.value && selection.value.any { it.id == rule.id }
            // A long press outside selection mode starts a fresh selection holding this rule.
            // Inside the mode it adds the rule if missing and never removes it. A plain tap
            // triggers the rule outside the mode and toggles it inside: for example, long press A,
            // tap B, tap A leaves the selection as [B].
            Row(
                Modifier.fillMaxWidth().combinedClickable(
                    onLongClick = {
                        if (!selecting.value) selection.value = emptyList()
                        selecting.value = true
                        if (!selected) selection.value = selection.value + rule
                    },
                    onClick = {
                        if (!selecting.value) scope.launch { vm.ruleTriggerJob(rule) }
                        else selection.value = if (selected) selection.value.filter { it.id != rule.id } else selection.value + rule
                    }
                ).padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(rule.name, Modifier.weight(1f), style = AppTextStyles.body.copy(color = if (selected) ColorPalette.accent else AppTextStyles.body.color))
                // `isGain()` picks both the sign and the colour, so a gaining rule shows "+" in
                // the accent colour.
                Text(signed(rule.isGain(), rule.amount), style = AppTextStyles.body.copy(color = if (rule.isGain()) ColorPalette.accent else ColorPalette.muted))
                // `open` holds one id, so opening this rule's detail closes any other, and tapping
                // the same icon again closes it.
                app.icons.AppIcon("ui_info", 20.dp, Modifier.padding(start = 10.dp).clickable { open.value = if (open.value == rule.id) null else rule.id })
            }
            // The detail is drawn inside the same item, directly under its rule's row.
            if (open.value == rule.id) RuleDetailPanel(vm, state, rule, listState) { open.value = null }
        }
        item(key = "sheet") {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // null shows the add button, which sets "". Any other value except "create",
                // including "", renders `RuleSheetContent`, which receives `sheet` and so can
                // change it.
                when (sheet.value) {
                    null -> ActionButton(strings.addLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) { sheet.value = "" }
                    "create" -> {
                        Text(strings.newPositiveRuleTitle(), style = AppTextStyles.heading)
                        RuleNameField(strings, name, draft)
                        // Remembered on `vm` and `strings`. After a save, the callback closes the
                        // sheet and resets both the name and the draft, so the next new rule
                        // starts empty.
                        val onSave = remember(vm, strings) {
                            RuleSubmitAction(vm, strings, scope, draft, false, draft.value.kind, { body -> vm.saveRule(null, body) }, null) {
                                sheet.value = null; name.value = ""; draft.value = RuleDraft()
                            }
                        }
                        ActionButton(strings.saveLabel(), Modifier.fillMaxWidth(), onClick = onSave)
                    }
                    else -> RuleSheetContent(strings, sheet)
                }
            }
        }
        // older events, a page at a time
        items(pager.events.value.filter { e -> state.events.none { it.id == e.id } }, key = { "event" + it.id }) { event ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // These rows come only from pager events whose id isn't already in `state.events`,
                // so no event is listed twice.
                Text(event.label, Modifier.weight(1f), style = AppTextStyles.caption)
                Text(signed(event.delta >= 0, event.delta), style = AppTextStyles.caption)
            }
        }
        // The button needs both more pages and at least one event in the state. Loading starts
        // from `vm.getState()`, and a null result loads nothing.
        if (pager.hasMore.value && state.events.isNotEmpty()) {
            item(key = "older") {
                ActionButton(strings.loadMore(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                    scope.launch { vm.getState()?.let { pager.loadOlderEvents(vm, it) } }
                }
            }
        }
    }
}

/**
 * The minus is U+2212 rather than a hyphen, and because the value is passed through `abs`, only
 * `gain` decides which sign is shown.
 */
private fun signed(gain: Boolean, amount: Double) =
    (if (gain) "+" else "\u2212") + ValueFormatter.formatInteger(kotlin.math.abs(amount))
