/*
 * Asks the server to remove the given rules in one bulk call and, when a result comes back,
 * reports how many were done and skipped, empties the selection and bumps refreshKey. A null
 * result changes nothing.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.BulkResult
import com.sybenix.app.data.RuleDetail
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

suspend fun removeRulesJob(
    viewModel: MainViewModel,
    ruleIds: ArrayList<RuleDetail>,
    source: AppStrings,
    selection: MutableState<Any?>,
    refreshKey: MutableIntState
) {
    val requestBody = buildJsonObject {
        // Every rule must have an id, because a null one throws from !! before any request is
        // sent.
        put("ids", JsonArray(ruleIds.map { ruleDetail -> JsonPrimitive(ruleDetail.id!!) }))
    }
    val response = viewModel.sendBulk("/rules/remove-many", requestBody)
    val bulkResult = response as BulkResult?
    if (bulkResult != null) {
        val count: Int = bulkResult.skipped.size
        viewModel.showMessage(source.bulkRemoveMessage(bulkResult.done, count), false)
        selection.value = emptySet<Any>()
        refreshKey.intValue += 1
    }
}
