/*
 * Sends DELETE to /conversations/{id}/subscriptions through the client. Only when request reports
 * success does it set state to a copy of conversation with isAdmin false and add one to
 * unreadCount; on failure nothing changes.
 */
package app.ui2

import com.sybenix.app.data.Conversation

import app.main.MainViewModel
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

suspend fun toggleSubscription(
    client: MainViewModel,
    conversationId: Int,
    conversation: Conversation,
    state: MutableState<Conversation>,
    unreadCount: MutableIntState
) {
    val path = StringBuilder("/conversations/").append(conversationId).append("/subscriptions").toString()
    val ok = client.request("DELETE", path)
    if (ok) {
        state.value = conversation.copy(isAdmin = false)
        unreadCount.intValue = unreadCount.intValue + 1
    }
}
