/*
 * Loads a conversation, its rules, its challenges and its ranking one after another and writes
 * each result into its own Compose state. Every request goes through fetch, which stores each
 * successful body under "get:" plus the path, updates the client's online flag, and on a status-0
 * failure decodes the stored body instead. The conversation must load first, because whether
 * challenges are requested depends on its membership flag. Any failure leaves a null conversation
 * or an empty list rather than stale data.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.ChallengesResponse
import com.sybenix.app.data.RankEntry
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.RankingResponse
import com.sybenix.app.data.RuleDetailsResponse

class ConversationDataLoader(
    private val client: MainViewModel,
    private val conversationId: Int,
    private val conversationState: MutableState<Conversation?>,
    private val rulesState: MutableState<List<RuleDetail>>,
    private val challengesState: MutableState<List<Challenge>>,
    private val rankingState: MutableState<List<RankEntry>>,
) {
    suspend fun load() {
        val conversation = fetch("/conversations/$conversationId") {
            client.api.json.decodeFromString(ConversationResponse.serializer(), it)
        }?.conversation
        conversationState.value = conversation

        rulesState.value = fetch("/conversations/$conversationId/rules") {
            client.api.json.decodeFromString(RuleDetailsResponse.serializer(), it)
        }?.rules.orEmpty()

        // A null conversation (failed load with no usable cache) counts as not a member, so no
        // challenge request is made and the list is cleared.
        challengesState.value = if (conversation?.isMember == true) {
            fetch("/conversations/$conversationId/challenges") {
                client.api.json.decodeFromString(ChallengesResponse.serializer(), it)
            }?.challenges.orEmpty()
        } else {
            emptyList()
        }

        // The query suffix becomes part of the cache key, so bodies cached with and without it
        // never stand in for each other.
        rankingState.value = fetch(
            "/conversations/$conversationId/ranking" + if (FeatureFlags.isEnabled()) "?period=today" else ""
        ) {
            client.api.json.decodeFromString(RankingResponse.serializer(), it)
        }?.entries.orEmpty()
    }

    // Fetches a path, caching the body; on a connection failure (status 0) falls back to the cached body.
    private suspend fun <T> fetch(path: String, decode: (String) -> T): T? {
        return try {
            val body = client.api.request("GET", path, null)
            // The body is cached before decoding, so a body that later fails to decode is still
            // stored; decode errors here are not ApiException and leave fetch uncaught.
            client.putCache("get:$path", body)
            client.setOnline(true)
            decode(body)
        } catch (error: ApiException) {
            if (error.statusCode == 0) {
                client.setOnline(false)
                // No cached body for this exact path means the request yields null.
                val cached = client.getCache("get:$path") ?: return null
                // A cached body that no longer decodes gives null instead of throwing.
                runCatching { decode(cached) }.getOrNull()
            } else {
                // Non-zero statuses skip the cache entirely and are reported through handleError.
                client.handleError(error)
                null
            }
        }
    }
}
