package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.Rule
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Makes all given own rules public or private with one request to the bulk endpoint. */
class LoadVisibilityRulesCoroutine(
    private val viewModel: MainViewModel,
    private val isPublic: Boolean,
    private val rules: ArrayList<Rule>,
    private val strings: AppStrings,
    private val selection: MutableState<Any?>,
) {
    suspend fun run() {
        val result = viewModel.sendBulk("/rules/visibility-many", buildJsonObject {
            put("public", isPublic)
            put("ids", JsonArray(rules.map { JsonPrimitive(it.id) }))
        })
        // On a null result the selection stays as it is.
        if (result != null) {
            viewModel.showMessage(strings.bulkUpdateMessage(result.done, result.skipped.size), false)
            selection.value = emptySet<Rule>()
        }
    }
}
