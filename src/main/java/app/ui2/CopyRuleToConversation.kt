/*
 * Copies a rule into a conversation by posting the rule's id under copy_rule. When a
 * RuleDetailResponse is decoded, it shows the copied message, closes the alert, increments
 * doneState and schedules a sync. If the client is offline or an ApiException is thrown, it
 * returns without changing the alert or the counter.
 */
package app.ui2

import app.call.ApiException
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonObject
import app.main.MainViewModel
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Rule
import com.sybenix.app.data.RuleDetailResponse

suspend fun copyRuleToConversation(
    client: MainViewModel,
    conversationId: Int,
    store: AppStrings,
    rule: Rule,
    alertState: MutableState<Any?>,
    doneState: MutableIntState,
) {
    val path = "/conversations/" + conversationId + "/rules"
    val body = JsonObject(
        mapOf(
            "copy_rule" to JsonPrimitive(rule.id)
        )
    )
    if (!client.isOnline()) {
        client.notifyOffline(true)
        return
    }
    val result = try {
        val responseText = client.api.request("POST", path, body)
        client.api.json.decodeFromString<RuleDetailResponse>(responseText)
    } catch (error: ApiException) {
        if (error.statusCode == 0) {
            client.setOnline(false)
        }
        client.handleError(error)
        null
    }
    if (result != null) {
        client.showMessage(store.ruleCopiedMessage(), false)
        alertState.value = null
        // Incrementing rather than assigning a fixed value changes the state on every successful
        // copy, so observers of doneState react each time, for example as 2 becomes 3.
        doneState.intValue = doneState.intValue + 1
        client.scheduleSync()
    }
}
