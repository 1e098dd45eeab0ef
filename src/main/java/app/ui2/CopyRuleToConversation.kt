package app.ui2

import app.call.ApiException
import app.json.JsonNumber
import app.json.JsonObject
import app.main.MainViewModel
import app.ui2.MessageStrings
import app.ui.MutableState
import com.sybenix.app.data.Rule
import com.sybenix.app.data.RuleDetailResponse

/**
 * Copies the rule into the conversation. On success it closes the alert, bumps doneState's index
 * and schedules a sync.
 */
suspend fun copyRuleToConversation(
    client: MainViewModel,
    conversationId: Int,
    store: MessageStrings,
    rule: Rule,
    alertState: MutableState<Any?>,
    doneState: ListStateHolder,
) {
    val path = "/conversations/" + conversationId + "/rules"
    val body = JsonObject(
        mapOf(
            "copy_rule" to JsonNumber(rule.id)
        )
    )
    if (!client.isOnline()) {
        notifyOffline(client, true)
        return
    }
    val result = try {
        val responseText = client.api.request("POST", path, body)
        client.api.json.decode<RuleDetailResponse>(responseText)
    } catch (error: ApiException) {
        // Status 0 is treated as no response, so the client is also marked offline.
        if (error.statusCode == 0) {
            client.setOnline(false)
        }
        client.handleError(error)
        null
    }
    if (result != null) {
        client.showMessage(store.ruleCopiedMessage(), false)
        alertState.value = null
        setIndex(doneState, doneState.getIndex() + 1)
        client.scheduleSync()
    }
}
