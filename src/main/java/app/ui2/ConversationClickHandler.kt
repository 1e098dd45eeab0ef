/*
 * Both jobs get the same five captured values plus the launched coroutine's own scope, so
 * caseIndex changes only which job runs, not what it receives.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback for a chosen conversation. Launches [FetchRuleDetail] (case 0) or
 * [RuleDetailFetcher] (any other case) with the captured values.
 */
class ConversationClickHandler(
    val scope: CoroutineScope,
    val vm: MainViewModel,
    val strings: AppStrings,
    val rule: RuleDetail,
    val conversationState: MutableState<Boolean>,
    val caseIndex: Int,
) : Function1<Conversation, Unit> {
    override fun invoke(conversation: Conversation) {
        when (caseIndex) {
            0 -> {
                // The job is built before launch, so it captures the values held at click time;
                // the coroutine's scope is passed as its argument.
                val job = FetchRuleDetail(vm, conversation, strings, rule, conversationState)
                scope.launch {
                    job(this)
                }
            }
            else -> {
                val job = RuleDetailFetcher(vm, conversation, strings, rule, conversationState)
                scope.launch {
                    job(this)
                }
            }
        }
    }
}
