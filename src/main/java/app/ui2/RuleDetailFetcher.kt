/*
 * Asks the server to copy a rule into a conversation, then reports the outcome through the view
 * model. The request is skipped when the device is offline. On success a rule-copied message is
 * shown and the loading flag is cleared, while API failures go to the view model's error handling.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.RuleDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class RuleDetailFetcher(
    private val viewModel: MainViewModel,
    private val conversation: Conversation,
    private val strings: AppStrings,
    private val ruleDetail: RuleDetail,
    private val isLoading: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val endpoint = "/conversations/${conversation.id}/rules"
        // A rule that is not the user's own is copied from the user's copy when one exists
        val json = buildJsonObject {
            // For example, a rule that is not the user's own and has myCopyId 7 sends 7, while the
            // user's own rule, or a foreign rule without a copy, sends its own id.
            put("copy_rule", if (ruleDetail.isMine) ruleDetail.id else if (ruleDetail.myCopyId != null) ruleDetail.myCopyId else ruleDetail.id)
        }
        if (!viewModel.isOnline()) {
            viewModel.notifyOffline(true)
            return
        }
        // Only ApiException is caught here; any other error, including a decoding failure, leaves
        // this method.
        val res: RuleDetailResponse? = try {
            val api = viewModel.api
            val format = api.json
            val body = api.request("POST", endpoint, json)
            format.decodeFromString(RuleDetailResponse.serializer(), body)
        } catch (e: ApiException) {
            // Status 0 means the request never reached the server
            if (e.statusCode == 0) {
                viewModel.setOnline(false)
            }
            viewModel.handleError(e)
            null
        }
        if (res != null) {
            viewModel.showMessage(strings.ruleCopied(), false)
            isLoading.value = false
        }
    }
}
