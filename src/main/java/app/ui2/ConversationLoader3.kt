package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.messaging.EngineStatus
import app.messaging.MessageEngine
import com.sybenix.app.data.Conversation

class ConversationLoader3(
    val conversationId: Int,
    val conversationState: MutableState<Conversation?>,
    val messagesState: MutableState<List<*>>,
    val viewModel: MainViewModel,
) {
    /**
     * Loads only encrypted conversations, and only once the engine is Ready. In every other case,
     * and on a failed load, messagesState keeps its previous value.
     */
    suspend fun load() {
        val conversation = conversationState.value
        if (conversation == null || !conversation.encrypted) {
            return
        }
        if (MessageEngine.status() != EngineStatus.Ready) {
            return
        }
        runCatching {
            messagesState.value = MessageEngine.loadMessages(viewModel.session, conversationId, false)
        }
    }
}
