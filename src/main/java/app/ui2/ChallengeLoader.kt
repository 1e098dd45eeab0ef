/*
 * Fetches one challenge by id and writes it into the given state. The raw response is cached under
 * "get:" plus the path, for example "get:/challenges/42", and the cached copy is used when the
 * request fails with status code 0.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.ChallengeResponse
import kotlinx.coroutines.CoroutineScope

class ChallengeLoader(private val apiClient: MainViewModel, private val challengeId: Int, private val stateHolder: MutableState<Challenge?>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val logicalPath = "/challenges/$challengeId"
        val decoded = try {
            val r = apiClient.api.request("GET", logicalPath, null)
            apiClient.putCache("get:$logicalPath", r)
            apiClient.setOnline(true)
            apiClient.api.json.decodeFromString<ChallengeResponse>(r)
        } catch (e: ApiException) {
            // Status 0 means no server reply, so the cached body is reused; a cached body that no
            // longer decodes gives null.
            if (e.statusCode == 0) { apiClient.lookupCachedKey(false, "get:", logicalPath)?.let { try { apiClient.api.json.decodeFromString<ChallengeResponse>(it) } catch (e2: Throwable) { null } } }
            else { apiClient.handleError(e); null }
        }
        // Every failure path leaves decoded null, which clears the state.
        stateHolder.value = decoded?.challenge
    }
}
