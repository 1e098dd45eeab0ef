/*
 * Creates or updates a conversation's rule over the API from a JSON body and reports whether a
 * decoded response came back. With no existing rule it POSTs to the rules collection; otherwise it
 * PUTs to that rule's own path. A successful save increments a counter state and schedules a sync.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import app.offline.showOfflineNotice
import androidx.compose.runtime.MutableIntState
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.RuleDetailResponse
import kotlinx.serialization.json.JsonObject

class RuleSaver(
    private val conversationId: Int,
    private val countState: MutableIntState,
    private val rule: RuleDetail?,
    private val client2: MainViewModel,
) : suspend (JsonObject) -> Boolean {
    override suspend operator fun invoke(body: JsonObject): Boolean {
        // For example, rule id 7 in conversation 3 gives /conversations/3/rules/7, and with no
        // rule the suffix is empty, giving /conversations/3/rules.
        val p0 = rule?.let { "/" + it.id } ?: ""
        val path = "/conversations/" + conversationId + "/rules" + p0
        val method = if (rule == null) "POST" else "PUT"
        var response: RuleDetailResponse? = null
        if (method != "GET") {
            if (!client2.isOnline()) {
                showOfflineNotice(client2, true)
            } else {
                val api = client2.api
                val json = api.json
                try {
                    val text = api.request(method, path, body)
                    response = json.decodeFromString(RuleDetailResponse.serializer(), text)
                } catch (e: ApiException) {
                    // Status 0 means no connection was made, so the client is marked offline
                    // before the error handler runs.
                    if (e.statusCode == 0) client2.setOnline(false)
                    client2.handleError(e)
                }
            }
        } else {
            // GET responses are cached and read back from the cache when the request fails offline.
            try {
                val text = client2.api.request(method, path, body)
                client2.putCache("get:" + path, text)
                client2.setOnline(true)
                response = client2.api.json.decodeFromString(RuleDetailResponse.serializer(), text)
            } catch (e: ApiException) {
                if (e.statusCode != 0) {
                    client2.handleError(e)
                } else {
                    val cached = client2.lookupCachedKey(false, "get:", path)
                    if (cached != null) {
                        response = runCatching {
                            client2.api.json.decodeFromString(RuleDetailResponse.serializer(), cached)
                        }.getOrNull()
                    }
                }
            }
        }
        if (response != null) {
            // The counter rises by one per successful save, so observers see a change; failed and
            // offline calls leave it unchanged and return false.
            countState.intValue = countState.intValue + 1
            client2.scheduleSync()
            return true
        }
        return false
    }
}
