/*
 * Removes a member from a conversation with a DELETE and publishes the conversation the server
 * returns. When offline, it notifies instead of sending. On an ApiException, status 0 also marks
 * the client offline, and the error is reported either way.
 */
package app.ui2

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.UserCard

internal suspend fun removeMember(
    client: MainViewModel,
    conversationId: Int,
    target: UserCard,
    membersState: MutableState<Conversation?>
) {
    // Encoding keeps the username a single path segment, e.g. "a b" becomes "a%20b".
    val encoded = Uri.encode(target.username)
    val path = "/conversations/$conversationId/members/$encoded"
    // Checked before any request, so nothing in membersState changes while offline.
    if (!client.isOnline()) {
        // offline: report it instead of sending the request
        client.notifyOffline(true)
        return
    }
    try {
        val raw = client.api.request("DELETE", path, null)
        val resp = client.api.json.decodeFromString(ConversationResponse.serializer(), raw)
        // publish the updated conversation
        membersState.value = resp.conversation
    } catch (e: ApiException) {
        // Status 0 marks the client offline; handleError still runs for every code.
        if (e.statusCode == 0) client.setOnline(false)
        client.handleError(e)
    }
}
