/*
 * Shows the detail of one of the user's own rules inside the rules list, with extra controls below
 * it. `toDetail` turns a `Rule` into the `RuleDetail` the shared sheet reads, resolving
 * `idleRuleId` against `state.rules`. `RuleDetailPanel` hands the sheet five boolean states:
 * `flags[1]` shows an edit form built from `toDraft` and saved with `vm.saveRule`, `flags[3]`
 * shows the move, visibility and remove controls, and `flags[4]` goes to the move handler.
 * `RuleNameField` writes each typed name into both the field's state and the draft.
 */
package app.rules

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.AppStrings
import app.ui2.ButtonVariant
import app.ui2.LocalStrings
import app.ui2.RuleDetailSheet
import app.ui2.RuleDraft
import app.ui2.RuleMoveHandler
import app.ui2.RuleSubmitAction
import app.ui2.PlaceholderDecoration
import app.ui2.AppTextStyles
import app.ui2.removeRulesJob
import app.ui2.setRuleVisibility
import com.sybenix.app.data.AppState
import com.sybenix.app.data.IdleRuleRef
import com.sybenix.app.data.Rule
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.launch

/** One's own rule as the detail sheet reads it. */
fun Rule.toDetail(state: AppState) = RuleDetail(
    id = id, kind = kind, name = name, icon = icon, mode = mode, base = base, param = param, minValue = minValue,
    resetDays = resetDays, isMine = true, editable = true, removable = true, `public` = isPublic, lockedBy = lockedBy,
    idleDays = idleDays, idleRule = state.rules.firstOrNull { it.id == idleRuleId }?.let { IdleRuleRef(it.id, it.name, it.icon, it.kind) },
    tappable = tappable, resetUnit = resetUnit, idleUnit = idleUnit
)

/** The rules tab's detail of one rule: [RuleDetailSheet], and under its Manage button visibility, order and removal. */
@Composable
fun RuleDetailPanel(vm: MainViewModel, state: AppState, rule: Rule, listState: LazyListState, onClose: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val navigator = LocalTabNavigator.current
    val detail = remember { mutableStateOf<RuleDetail?>(null) }
    // This is set on every recomposition, not just the first, so the sheet always reads the rule
    // as the current state has it.
    detail.value = rule.toDetail(state)
    // These five states are passed to the sheet by position. This panel reads index 1 for the edit
    // form and index 3 for the manage controls.
    val flags = remember { List(5) { mutableStateOf(false) } }
    val toast = remember { mutableStateOf<String?>(null) }
    // Keyed on `rule.id`: the same rule keeps its sheet across recompositions, and a different
    // rule gets a new one. `scope` and `strings` are captured when the sheet is built.
    val sheet = remember(rule.id) {
        RuleDetailSheet(vm, strings, onClose, navigator, null, true, scope, detail, flags[0], flags[1], toast, flags[2], flags[3], flags[4])
    }
    val content = sheet.content
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        content()
        // Its "more" sheet edits the rule: the form is the create form's, saved with PUT /rules/{id}.
        if (flags[1].value) {
            // Inside the `if`, these values leave composition when `flags[1]` turns false.
            // Reopening the form therefore refills the draft and name from the rule, while typing
            // survives ordinary recompositions.
            val draft = remember(rule.id) { mutableStateOf(rule.toDraft()) }
            val name = remember(rule.id) { mutableStateOf(rule.name) }
            Text(strings.editRuleTitle(), style = AppTextStyles.heading)
            RuleNameField(strings, name, draft)
            // The closing lambda clears `flags[1]`, which hides this form. The body is sent
            // through `vm.saveRule` together with this rule, unlike the create form, which passes
            // null.
            val onSave = remember(rule.id) {
                RuleSubmitAction(vm, strings, scope, draft, true, rule.kind, { body -> vm.saveRule(rule, body) }, rule) { flags[1].value = false }
            }
            ActionButton(strings.saveLabel(), Modifier.fillMaxWidth(), onClick = onSave)
        }
        if (flags[3].value) {
            // The handler is rebuilt on each recomposition, so it always sees the current state.
            // It is called with -1 under the up label and 1 under the down label.
            val move = RuleMoveHandler(state, view, listState, vm, rule, scope, flags[4])
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                ActionButton(strings.moveUpLabel(), Modifier.weight(1f), ButtonVariant.Ghost) { move(-1) }
                ActionButton(strings.moveDownLabel(), Modifier.weight(1f), ButtonVariant.Ghost) { move(1) }
            }
            ActionButton(if (rule.isPublic) strings.privateLabel() else strings.publicLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
                // The new visibility is the opposite of `rule.isPublic` as it was when this button
                // was composed.
                scope.launch { setRuleVisibility(vm, !rule.isPublic, rule) }
            }
            ActionButton(strings.removeLabel(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) {
                // Removal gets a one-item list and states created on the spot, so nothing here
                // reads what `removeRulesJob` writes into them. `onClose` runs only after the job
                // returns.
                scope.launch { removeRulesJob(vm, arrayListOf(rule.toDetail(state)), strings, mutableStateOf(null), mutableIntStateOf(0)); onClose() }
            }
        }
        // Closing only calls `onClose`; the caller decides what the panel's removal means.
        ActionButton(strings.closeLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost, onClick = onClose)
    }
}

/** The rule form's name field; the typed name goes into [draft] too. */
@Composable
fun RuleNameField(strings: AppStrings, name: MutableState<String>, draft: MutableState<RuleDraft>) {
    // Each keystroke updates both the shown name and the draft's name, so the draft always carries
    // the name the form submits.
    BasicTextField(
        value = name.value,
        onValueChange = { name.value = it; draft.value = draft.value.copy(name = it) },
        modifier = Modifier.fillMaxWidth(),
        textStyle = AppTextStyles.body,
        decorationBox = { inner -> PlaceholderDecoration(strings, name, inner) }
    )
}

/** The editor's form filled from [this] rule (an exponential rule's growth back in percent). */
fun Rule.toDraft() = RuleDraft(
    name = name, kind = kind, icon = icon, mode = mode, base = base, param = param,
    pct = if (mode == "exponential") param * 100 else 0.0, minValue = minValue, resetDays = resetDays,
    resetUnit = resetUnit, isPublic = isPublic, isTappable = tappable, idleDays = idleDays, idleUnit = idleUnit,
    idleRuleId = idleRuleId
)
