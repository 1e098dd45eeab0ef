/*
 * Makes a single rule public or private by sending its id as a one-element ids array, together
 * with the public flag, to the bulk visibility endpoint through sendBulk.
 */
package app.ui2

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import app.main.MainViewModel
import com.sybenix.app.data.Rule

suspend fun setRuleVisibility(
    client: MainViewModel,
    isPublic: Boolean,
    rule: Rule,
) {
    val body = JsonObject(
        mapOf(
            "public" to JsonPrimitive(isPublic),
            "ids" to JsonArray(
                listOf(
                    JsonPrimitive(rule.id)
                )
            )
        )
    )
    client.sendBulk("/rules/visibility-many", body)
}
