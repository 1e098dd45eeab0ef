package app.rules

import app.main.MainViewModel
import app.ui2.AppStrings
import com.sybenix.app.data.Rule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** What the rule selection bar does with the selected rules. */
class RuleActions(private val scope: CoroutineScope) {
    /** Archives (or restores) [rules]: each rule is saved with its new `archived` flag; a failure is shown. */
    fun setArchived(store: MainViewModel, rules: List<Rule>, archived: Boolean, strings: AppStrings) {
        scope.launch {
            for (rule in rules) {
                if (!store.request("PUT", "/rules/${rule.id}", buildJsonObject { put("archived", archived) })) break
            }
            store.reloadTriggers()
        }
    }
}
