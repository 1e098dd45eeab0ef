/*
 * Sends one bulk remove request for all given rules of a conversation. Only when the server
 * answers does it report the counts, clear removedState and bump countState. A null result ends
 * the job with no message and no state change.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.BulkResult
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.main.MainViewModel

suspend fun CoroutineScope.BulkRuleRemoveJob(
    viewModel: MainViewModel,
    conversationId: Int,
    ruleDetails: ArrayList<RuleDetail>,
    listState: AppStrings,
    removedState: MutableState<Any?>,
    countState: MutableIntState,
) {
    val result: BulkResult? = viewModel.sendBulk(
        path = "/conversations/$conversationId/rules/bulk",
        body = buildJsonObject {
            put("action", "remove")
            // Ids are added in ruleDetails order; an empty list sends an empty ids array.
            put("ids", buildJsonArray {
                for (rule in ruleDetails) add(rule.id)
            })
        },
    )
    if (result == null) return
    viewModel.showMessage(listState.bulkRemovedMessage(result.done, result.skipped.size), false)
    removedState.value = emptyList<RuleDetail>()
    countState.intValue = countState.intValue + 1
}
