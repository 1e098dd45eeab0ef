/*
 * Removes the chosen rules in one bulk request and, when a result comes back, shows how many were
 * done and skipped, then clears the selection.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Rule
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.main.MainViewModel

suspend fun removeRules(
    self: MainViewModel,
    toRemove: List<Rule>,
    others: List<Rule>,
    strings: AppStrings,
    selected: MutableState<Set<Rule>>,
) {
    // Only the ids of toRemove go in the request.
    val bulk = self.sendBulk("/rules/remove-many", JsonObject(
        mutableMapOf<String, JsonElement>().also { map ->
            map["ids"] = JsonArray(
                toRemove.map { rule -> JsonPrimitive(rule.id) },
            )
        },
    ))
    // A null result shows no message and keeps the current selection.
    if (bulk != null) {
        // done is passed as it is, while skipped is reported by its size.
        self.showMessage(strings.bulkRemovedMessage(bulk.done, bulk.skipped.size), false)
        selected.value = emptySet()
    }
}
