/*
 * Subscribes the given rules in one bulk request by sending all their ids to
 * /rules/subscribe-many.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.RuleDetail
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

suspend fun subscribeRulesBulkJob(
    api: MainViewModel,
    rules: ArrayList<RuleDetail>,
    strings: AppStrings,
    selectedState: MutableState<Set<Int>>,
    refreshCounter: MutableIntState
) {
    val body = buildJsonObject {
        putJsonArray("ids") {
            rules.forEach { rule -> add(rule.id) }
        }
    }
    // A null reply skips every step below. Otherwise the message is built from the done count and
    // the number skipped, the selection is emptied, and the counter is bumped.
    api.sendBulk("/rules/subscribe-many", body)?.let { data ->
        val message = strings.bulkMessage(data.done, data.skipped.size)
        api.showMessage(message, false)
        selectedState.value = emptySet()
        refreshCounter.intValue = refreshCounter.intValue + 1
    }
}
