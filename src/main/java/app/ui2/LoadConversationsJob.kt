/*
 * Fetches the conversation list and keeps only group conversations where isAdmin is set. A
 * successful body is cached under "get:" plus the path, and the app is marked online. A status-0
 * failure marks it offline and decodes that cached copy instead. Any other error goes to
 * handleError.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationsResponse
import app.call.ApiException
import app.main.MainViewModel

suspend fun loadConversations(
    self: MainViewModel,
    groupAdminsState: MutableState<List<Conversation>?>,
) {
    val path = "/conversations"
    val result: ConversationsResponse? = try {
        val body = self.api.request("GET", path, null)
        self.putCache("get:$path", body)
        self.setOnline(true)
        self.api.json.decodeFromString(ConversationsResponse.serializer(), body)
    } catch (e: ApiException) {
        if (e.statusCode == 0) {
            // Offline: fall back to the cached copy of this request.
            self.setOnline(false)
            self.getCache("get:$path")?.let { cached ->
                runCatching {
                    self.api.json.decodeFromString(ConversationsResponse.serializer(), cached)
                }.getOrNull()
            }
        } else {
            self.handleError(e)
            null
        }
    }
    // A failed load, a missing cache or a null conversations list all leave the state null rather
    // than empty.
    groupAdminsState.value = result?.let { response ->
        response.conversations?.filter { it.isGroup && it.isAdmin }
    }
}
