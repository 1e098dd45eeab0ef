package app.ui2

import app.main.MainViewModel
import app.ui3.ActionWidgets
import app.core.MiscHelpers
import com.sybenix.app.data.Conversation

/** Toggle auto-follow status for a conversation via API. */
class ConversationAutoFollowToggle(
    val repository: MainViewModel,
    val conversationId: Int,
    val conversation: Conversation,
    val conversationState: H0.c0_2,
    val countState: H0.g0_2,
) {
    suspend fun toggleAutoFollow() {
        val path = MiscHelpers.appendAll(
            StringBuilder("/conversations/"), conversationId, "/auto-follow"
        )
        val map = LinkedHashMap<String, d7.l_2>()
        // The body carries the negated current value, so the request asks for the opposite state.
        map.put("on", d7.m_2.a(!conversation.autoFollow))
        val body = d7.x(map)
        val ok = repository.request("PUT", path, body, true) as Boolean
        // State and counter change only when request returns true. On false, both stay as they
        // were.
        if (ok) {
            conversationState.value = conversation.copy(
                autoFollow = !conversation.autoFollow
            )
            // countState goes up by one after each successful toggle.
            ActionWidgets.setIndex(
                countState, countState.k() + 1
            )
        }
    }
}
