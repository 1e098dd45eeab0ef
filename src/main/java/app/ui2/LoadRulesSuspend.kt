/*
 * Suspending entry point that forwards its arguments to loadRules, with the last argument fixed to
 * true.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.Rule

suspend fun LoadRulesSuspend(
    messageList: MessageList,
    viewModel: MainViewModel,
    selectedRule: MutableState<String?>,
    selectedModel: MutableState<Rule?>,
    selectedIdleDays: MutableState<Boolean>
) {
    loadRules(messageList, viewModel, selectedRule, selectedModel, selectedIdleDays, true)
}
