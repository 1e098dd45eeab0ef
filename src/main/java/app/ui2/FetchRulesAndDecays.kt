/*
 * Loads a conversation's rules and then its decays over the API and puts each list into its own
 * Compose state. On success, each response body is cached under a "get:"-prefixed path key, the
 * repository is marked online, and the body is decoded. A status code of 0 switches to the cached
 * body. Other API errors go to handleError and leave an empty list.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.DecaysResponse
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.RuleDetailsResponse
import app.main.MainViewModel
import app.call.ApiException

internal class FetchRulesAndDecays(
    private val repository: MainViewModel,
    private val conversationId: Int,
    private val rulesState: MutableState<List<RuleDetail>>,
    private val decaysState: MutableState<List<DecayDetail>>
) {
    suspend fun fetch() {
        var rulesList: List<RuleDetail> = emptyList()
        val rulesPath = "/conversations/$conversationId/rules"
        try {
            val rulesJson = repository.api.request("GET", rulesPath, null)
            repository.putCache("get:$rulesPath", rulesJson)
            repository.setOnline(true)
            rulesList = repository.api.json.decodeFromString<RuleDetailsResponse>(rulesJson).rules
        } catch (e: ApiException) {
            // Status 0 counts as no connection. A cached body that is missing or fails to decode
            // gives an empty list instead of an error.
            if (e.statusCode == 0) {
                // Offline: fall back to the cached response, if it still parses
                val cached = repository.lookupCachedKey(false, "get:", rulesPath)
                rulesList = cached?.let {
                    runCatching { repository.api.json.decodeFromString<RuleDetailsResponse>(it) }.getOrNull()?.rules
                } ?: emptyList()
            } else {
                repository.handleError(e)
            }
        }
        // This is set once after either branch, so the rules state becomes empty after any API
        // failure that has no usable cache.
        rulesState.value = rulesList

        val path = "/conversations/$conversationId/decays"
        try {
            val body = repository.api.request("GET", path, null)
            repository.putCache("get:$path", body)
            repository.setOnline(true)
            decaysState.value = repository.api.json.decodeFromString<DecaysResponse>(body).decays
        } catch (e: ApiException) {
            if (e.statusCode == 0) {
                val cached = repository.lookupCachedKey(false, "get:", path)
                decaysState.value = cached?.let {
                    runCatching { repository.api.json.decodeFromString<DecaysResponse>(it) }.getOrNull()?.decays
                } ?: emptyList()
                // Returning here keeps the offline path away from handleError below.
                return
            }
            repository.handleError(e)
            decaysState.value = emptyList()
        }
    }
}
