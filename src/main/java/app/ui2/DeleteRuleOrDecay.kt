/*
 * Sends DELETE requests for a conversation's rule or decay through the session and returns the
 * Boolean result. On success, each method adds one to the caller's counter and schedules a sync.
 * deleteRule does this through handleResult, while deleteDecay repeats the same steps inline.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail

internal class DeleteRuleOrDecay(private val session: MainViewModel) {
    suspend fun deleteRule(conversationId: Int, rule: RuleDetail, countState: MutableIntState): Boolean {
        val result = session.request("DELETE", "/conversations/$conversationId/rules/${rule.id}", null)
        return handleResult(result, countState)
    }

    suspend fun deleteDecay(conversation: Conversation, decayId: Int, countState: MutableIntState): Boolean {
        val result = session.request("DELETE", "/conversations/${conversation.id}/decays/$decayId", null)
        if (result) {
            countState.intValue = countState.intValue + 1
            session.scheduleSync()
        }
        return result
    }

    /**
     * The counter and sync change only on a true result, so a failed delete leaves the count
     * untouched and schedules nothing.
     */
    private fun handleResult(result: Boolean, countState: MutableIntState): Boolean {
        if (result) {
            countState.intValue = countState.intValue + 1
            session.scheduleSync()
        }
        return result
    }
}
