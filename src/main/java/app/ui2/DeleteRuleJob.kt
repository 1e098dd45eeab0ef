/*
 * Deletes one conversation rule on the server. The path is built from the rule's group and id, for
 * example group 7, rule 3 gives /conversations/7/rules/3. A sync is scheduled and onDeleted called
 * only when the request reports success.
 */
package app.ui2

import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import app.main.MainViewModel

class DeleteRuleJob(
    val api: MainViewModel,
    val ruleDetail: RuleDetail,
    val onDeleted: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val detail = ruleDetail
        if (api.request("DELETE", "/conversations/" + detail.groupId + "/rules/" + detail.id, null)) {
            api.scheduleSync()
            onDeleted()
        }
    }
}
