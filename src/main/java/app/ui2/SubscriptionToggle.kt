package app.ui2

import com.sybenix.app.data.Conversation

import app.main.MainViewModel
import app.core.MiscHelpers
import app.ui3.ActionWidgets

suspend fun toggleSubscription(
    client: MainViewModel,
    conversationId: Int,
    conversation: Conversation,
    state: H0.c0_2,
    unreadCount: H0.g0_2
) {
    // Example: id 42 gives "/conversations/42/subscriptions".
    val path = MiscHelpers.appendAll(StringBuilder("/conversations/"), conversationId, "/subscriptions")
    val ok = client.request("DELETE", path)
    // State and counter change only when sendRequest returns true. A failed request leaves both
    // untouched.
    if (ok) {
        state.setValue(conversation.copy(isAdmin = false))
        ActionWidgets.setIndex(unreadCount, unreadCount.k() + 1)
    }
}
