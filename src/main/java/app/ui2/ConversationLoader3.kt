/*
 * Refreshes the message list of an encrypted conversation through the end-to-end manager, but only
 * once its client is ready.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.call.ClientState
import app.call.E2EManager
import com.sybenix.app.data.Conversation

class ConversationLoader3(
    val conversationId: Int,
    val conversationState: MutableState<Conversation?>,
    val messagesState: MutableState<List<*>>,
    val viewModel: MainViewModel,
) {
    suspend fun load() {
        val conversation = conversationState.value
        // Stops early when nothing is loaded yet or the conversation is not encrypted.
        if (conversation == null || !conversation.encrypted) {
            return
        }
        if (E2EManager.clientState != ClientState.Ready) {
            return
        }
        // A failed fetch is swallowed and leaves the previous messages in place.
        runCatching {
            messagesState.value = E2EManager.fetchMemberKeys(viewModel.api, conversationId, false)
        }
    }
}
