package app.ui2

import androidx.compose.runtime.MutableIntState
import app.main.MainViewModel
import com.sybenix.app.data.RuleDetail

/**
 * Deletes the user's copy of a rule and increments ruleCountState on success, so the state counts
 * deletions, not remaining rules.
 */
internal suspend fun deleteRule(
    client: MainViewModel,
    rule: RuleDetail,
    ruleCountState: MutableIntState
) {
    val path = "/rules/${rule.myCopyId}"
    val deleted = client.request("DELETE", path)
    if (!deleted) return
    ruleCountState.intValue += 1
}
