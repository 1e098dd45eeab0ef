/*
 * Waits 700 ms, then silently PUTs the positive rule ids in list order as the new rule order; ids
 * of 0 or below are left out.
 */
package app.main

import com.sybenix.app.data.Rule
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal suspend fun MainViewModel.syncRuleOrder(rules: List<Rule>) {
    delay(700)
    val ids = rules.filter { r -> r.id > 0 }.map { item -> JsonPrimitive(item.id) }
    request("PUT", "/rules/order", JsonObject(mapOf("ids" to JsonArray(ids))), silent = true)
}
