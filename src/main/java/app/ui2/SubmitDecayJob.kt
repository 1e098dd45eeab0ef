/*
 * Saves a decay for a conversation through the API: it updates the given decay with PUT when one
 * exists, or creates one with POST. On success it bumps counter and schedules a sync, and callers
 * get true only when a response was decoded.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.DecayDetailResponse
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject

class SubmitDecayJob(
    private val conversation: Conversation,
    private val decay: DecayDetail?,
    private val client: MainViewModel,
    private val counter: MutableIntState,
) {
    suspend fun submit(
        body: JsonObject
    ): Boolean {
        // For example, conversation c1 with decay id 7 gives /conversations/c1/decays/7, while a
        // null decay or id leaves /conversations/c1/decays.
        val path = decay?.id?.let { "/" + it }
        val target = "/conversations/${conversation.id}/decays${path ?: ""}"
        val method = if (decay != null) "PUT" else "POST"
        val result = if (method != "GET") {
            // A signed-out user gets the login prompt and a false result without any request being
            // sent.
            if (!client.isSignedIn()) {
                client.showLoginRequired(true)
                return false
            }
            try {
                val payload = client.api.request(method, target, body)
                client.api.json.decodeFromString<DecayDetailResponse>(payload)
            } catch (error: ApiException) {
                // Status code 0 marks the client offline before the error is handled; any
                // ApiException yields null and so a false result.
                if (error.statusCode == 0) client.setOnline(false)
                client.handleError(error)
                null
            }
        } else {
            // GET responses are cached and read back from the cache while offline.
            try {
                val payload = client.api.request(method, target, body)
                client.putCache("get:$target", payload)
                client.setOnline(true)
                client.api.json.decodeFromString<DecayDetailResponse>(payload)
            } catch (error: ApiException) {
                if (error.statusCode != 0) {
                    client.handleError(error)
                    null
                } else {
                    val cached = client.lookupCachedKey(false, "get:", target)
                    if (cached == null) {
                        null
                    } else {
                        runCatching {
                            client.api.json.decodeFromString<DecayDetailResponse>(cached)
                        }.getOrNull()
                    }
                }
            }
        }
        // Only a decoded response increments counter, for example from 2 to 3, and triggers
        // scheduleSync.
        if (result != null) {
            counter.intValue = counter.intValue + 1
            client.scheduleSync()
        }
        return result != null
    }
}
