/*
 * Calls the dialog callback when one is given, and otherwise sends a PUT to /decay, with ruleId as
 * the body in both cases. success runs only when the result is true.
 */
package app.ui2

import kotlinx.serialization.json.JsonObject
import app.main.MainViewModel

suspend fun decayRule(
    decayRuleDialog: (suspend (JsonObject) -> Boolean)?,
    ruleId: JsonObject,
    client: MainViewModel,
    success: () -> Unit,
) {
    val shouldClose = if (decayRuleDialog != null) {
        decayRuleDialog(ruleId)
    } else {
        client.request("PUT", "/decay", ruleId)
    }
    if (shouldClose) {
        success()
    }
}
