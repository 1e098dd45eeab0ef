/*
 * Fetches the conversation list, keeps only group conversations and writes them into the given
 * Compose states. loading ends true when no list could be had: either there is no token, or the
 * request or decoding failed.
 */
package app.widget

import androidx.compose.runtime.MutableState
import app.call.ApiClient
import app.call.AppPreferences
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationsResponse

suspend fun loadConversations(
    session: AppPreferences,
    loading: MutableState<Boolean>,
    conversationsState: MutableState<List<Conversation>?>,
) {
    // Without a token nothing is fetched, and conversationsState keeps its current value.
    val token = session.token ?: run {
        loading.value = true
        return
    }
    val client = ApiClient(session.serverUrl, token, session.language)
    conversationsState.value = try {
        val body = client.request("GET", "/conversations", null)
        client.json.decodeFromString(ConversationsResponse.serializer(), body).conversations.filter { it.isGroup }
    } catch (_: Throwable) {
        null
    }
    loading.value = conversationsState.value == null
}
