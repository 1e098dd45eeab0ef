package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Rule
import kotlinx.serialization.json.JsonObject

// Saves the rule payload built by RuleSubmitAction; onSaved runs only when the server took it
class SaveRuleCoroutine(
    private val save: suspend (JsonObject) -> Unit,
    private val payload: JsonObject,
    private val viewModel: MainViewModel,
    private val existingRule: Rule?,
    private val onSaved: () -> Unit,
) {
    suspend fun run() {
        try {
            save(payload)
        } catch (e: ApiException) {
            viewModel.handleError(e)
            return
        }
        onSaved()
    }
}
