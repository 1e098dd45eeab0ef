/*
 * Sends a POST asking the server to create a conversation rule from the given rule detail. The
 * JSON reply is decoded as a RuleDetailResponse. On success it shows a done message and sets
 * ruleState to false. When offline, or when the request fails, it reports through the view model
 * and leaves ruleState untouched.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.RuleDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class FetchRuleDetail(
    val client: MainViewModel,
    val conversation: Conversation,
    val strings: AppStrings,
    val detail: RuleDetail,
    val ruleState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val path = "/conversations/${conversation.id}/rules"
        val body = JsonObject(
            mapOf("from_rule" to JsonPrimitive(detail.id))
        )

        // A null result covers both the offline path and a failed request, and skips the success
        // step below.
        val result: RuleDetailResponse? = if (!client.isOnline()) {
            client.notifyOffline(true)
            null
        } else {
            try {
                val api = client.api
                val json = api.json
                val text = api.request("POST", path, body)
                json.decodeFromString(RuleDetailResponse.serializer(), text)
            } catch (e: ApiException) {
                // A zero code means the server could not be reached
                if (e.statusCode == 0) {
                    client.setOnline(false)
                }
                client.handleError(e)
                null
            }
        }

        if (result != null) {
            client.showMessage(strings.done(), false)
            // This runs only after a decoded reply, so after a failure ruleState keeps its old
            // value.
            ruleState.value = false
        }
    }
}
