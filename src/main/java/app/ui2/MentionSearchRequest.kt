/*
 * Performs one mention lookup for a conversation and writes the matching users into resultsState.
 * After a short pause it reads the current query, requests matches from the API, caches the raw
 * body, and marks the client online. When there is no connection (status 0), it marks the client
 * offline and decodes the last cached body for the same path. Other API errors go to handleError
 * and leave the results empty.
 */
package app.ui2

import androidx.compose.runtime.MutableState

import com.sybenix.app.data.UserCard
import com.sybenix.app.data.UsersResponse

import app.main.MainViewModel
import app.call.ApiException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

import java.net.URLEncoder

class MentionSearchRequest(
    private val client: MainViewModel,
    private val conversationId: Int,
    private val queryState: MutableState<String>,
    private val resultsState: MutableState<List<UserCard>>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Short pause so a query is not sent on every keystroke
        if (queryState.value.length > 0) delay(150)
        // The query is read after the delay, so it picks up edits typed during the pause; trimming
        // happens before the "@" is stripped, so "  @al" sends "al".
        val query = URLEncoder.encode(queryState.value.trim().removePrefix("@"), "UTF-8")
        val path = "/mentions?conv=$conversationId&q=$query"
        val response = try {
            val body = client.api.request("GET", path, null)
            // The same "get:" key is read back when offline, so a cached answer only serves an
            // identical conversation id and query.
            client.putCache("get:$path", body)
            client.setOnline(true)
            client.api.json.decodeFromString(UsersResponse.serializer(), body)
        } catch (error: ApiException) {
            if (error.statusCode == 0) {
                // No connection: fall back to the last cached answer
                client.setOnline(false)
                client.getCache("get:$path")?.let { cached ->
                    runCatching { client.api.json.decodeFromString(UsersResponse.serializer(), cached) }.getOrNull()
                }
            } else {
                client.handleError(error)
                null
            }
        }
        // Any failure without a usable cached body clears the results to an empty list.
        resultsState.value = response?.users ?: emptyList()
    }
}
