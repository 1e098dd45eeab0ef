package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.BulkResult
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.ArrayList

/**
 * Makes all given rules public or private with a single request.
 */
internal class BulkRuleUpdater(
    private val client: MainViewModel,
    private val conversationId: Int,
    private val isPublic: Boolean,
    private val rules: ArrayList<RuleDetail>,
    private val screen: AppStrings,
    private val resultState: MutableState<Set<Int>>,
    private val countState: MutableIntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val result: BulkResult? = client.sendBulk("/conversations/$conversationId/rules/bulk", buildJsonObject {
            put("action", if (isPublic) "public" else "private")
            put("ids", JsonArray(rules.map { JsonPrimitive(it.id) }))
        })
        // On a null result, the selection and the counter stay unchanged.
        if (result != null) {
            // The affected count and the number of per-rule results are passed separately and can
            // differ.
            client.showMessage(screen.bulkUpdateMessage(result.done, result.skipped.size), false)
            // The selection is cleared, and each successful update raises the counter by one.
            resultState.value = emptySet()
            countState.intValue += 1
        }
    }
}
