package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.ui3.ActionWidgets
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse

internal class JoinConversationCoroutine(
    private val apiClient: MainViewModel,
    private val conversationId: Int,
    private val responseState: MutableState<Conversation?>,
    private val joinCount: MutableIntState,
) {
    suspend operator fun invoke() {
        // A null response ends here, leaving the conversation and join count unchanged.
        val response = apiClient.request<ConversationResponse>("/conversations/$conversationId/join", "POST",)
                ?: return
        responseState.value = response.conversation
        // Counted only after the joined conversation is stored.
        ActionWidgets.setIndex(joinCount, joinCount.intValue + 1)
    }
}
