/*
 * Turns the current rule form into a JSON payload and hands it to a save coroutine launched in the
 * given scope. When editing, the payload also carries idle settings whose target rule is picked
 * from the view model's current rules.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.Rule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

// Submit action of the rule editor: rejects a blank name, otherwise builds the rule payload and launches the save
class RuleSubmitAction(
    private val viewModel: MainViewModel,
    private val strings: AppStrings,
    private val scope: CoroutineScope,
    private val form: MutableState<RuleDraft>,
    private val isEditing: Boolean,
    private val existingKind: String,
    private val save: suspend (JsonObject) -> Unit,
    private val existingRule: Rule?,
    private val onSaved: () -> Unit,
) : () -> Unit {
    /**
     * Each call reads form.value afresh, so it sends whatever the form holds at tap time.
     */
    override fun invoke() {
        // isBlank rejects whitespace-only names too; a name like "  Run " passes and is sent
        // trimmed as "Run".
        if (form.value.name.isBlank()) {
            viewModel.showMessage(strings.noInternetMessage(), true)
        } else {
            val newName = form.value.name
            val newKind = form.value.kind
            val newIcon = form.value.icon
            val newPct = form.value.pct
            val newBase = form.value.base
            val newParam = form.value.param
            val newMin = form.value.minValue
            val newReset = form.value.resetDays
            val newUnit = form.value.resetUnit
            val newPublic = form.value.isPublic
            val newTap = form.value.isTappable
            val newMode = form.value.mode
            // Exponential mode sends the percentage divided by 100 as param; any other mode sends
            // the form's param unchanged.
            val d = if (newMode == "exponential") newPct / 100 else newParam
            val payload = buildJsonObject {
                put("kind", newKind)
                put("name", newName.trim())
                put("icon", newIcon)
                put("mode", newMode)
                put("base", newBase)
                put("param", d)
                put("min_value", newMin)
                put("reset_days", newReset)
                put("reset_unit", newUnit)
                put("public", newPublic)
                put("tappable", newTap)
                // New rules get no idle fields at all.
                if (isEditing) {
                    val state = viewModel.getState()
                    val ruleList = state?.rules ?: emptyList()
                    // Rules that can serve as the idle target: other kinds, not part of a challenge, already saved
                    val filteredList = ruleList.filter {
                        it.kind != existingKind && it.challengeId == null && it.id > 0
                    }
                    // Prefers the rule already chosen in the form, falling back to the first
                    // candidate if that one is not in the list.
                    val dayUnit = filteredList.firstOrNull { it.id == form.value.idleRuleId }
                        ?: filteredList.firstOrNull()
                    // With no candidate, idle_days is 0 and idle_rule_id is null; with a candidate
                    // but idleDays 0, days 0 is sent and the id is null.
                    put("idle_days", if (dayUnit != null) form.value.idleDays else 0)
                    put("idle_unit", form.value.idleUnit)
                    put("idle_rule_id", if (form.value.idleDays > 0 && dayUnit != null) dayUnit.id else null)
                }
            }
            // invoke returns without waiting; the save runs in scope, with existingRule and
            // onSaved passed along.
            scope.launch {
                SaveRuleCoroutine(save, payload, viewModel, existingRule, onSaved).run()
            }
        }
    }
}
