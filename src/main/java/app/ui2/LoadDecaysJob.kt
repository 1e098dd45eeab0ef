/*
 * Loads the decays of one conversation and caches each successful body under "get:" plus the path,
 * marking the app online. When the call fails with status 0, the app is marked offline and the
 * cached copy is decoded instead. Other errors go to handleError.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DecaysResponse
import app.call.ApiException
import app.main.MainViewModel

suspend fun loadDecays(
    self: MainViewModel,
    conversation: Conversation,
    statesState: MutableState<List<Any>?>,
) {
    val path = "/conversations/${conversation.id}/decays"
    val decaysResponse: DecaysResponse? = try {
        val body = self.api.request("GET", path, null)
        self.putCache("get:$path", body)
        self.setOnline(true)
        self.api.json.decodeFromString(DecaysResponse.serializer(), body)
    } catch (e: ApiException) {
        if (e.statusCode == 0) {
            // Offline: fall back to the cached copy of this request.
            self.setOnline(false)
            self.getCache("get:$path")?.let { cached ->
                runCatching {
                    // A cache entry that cannot be decoded counts as no data.
                    self.api.json.decodeFromString(DecaysResponse.serializer(), cached)
                }.getOrNull()
            }
        } else {
            self.handleError(e)
            null
        }
    }
    // Unlike loadConversations, any failure or missing decays list leaves an empty list, never
    // null.
    statesState.value = decaysResponse?.decays ?: emptyList()
}
