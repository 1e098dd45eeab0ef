/*
 * Copies the given rules into a conversation. It posts action "copy" with the rule ids to the
 * conversation's bulk rules path. When a result comes back, the user is told how many rules were
 * done and how many were skipped, and rulesState is reset to an empty set. A null result changes
 * nothing.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.BulkResult
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Rule
import app.main.MainViewModel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

suspend fun runSubmitRulesJob(viewModel: MainViewModel, conversation: Conversation, rules: ArrayList<Rule>, label: AppStrings, rulesState: MutableState<Any?>) {
    val path = "/conversations/${conversation.id}/rules/bulk"
    val obj = buildJsonObject {
        put("action", "copy")
        put("ids", JsonArray(rules.map { JsonPrimitive(it.id) }))
    }
    val result = viewModel.sendBulk(path, obj) as BulkResult?
    if (result != null) {
        viewModel.showMessage(label.rulesCopied(result.done, result.skipped.size), false)
        rulesState.value = emptySet<Any?>()
    }
}
