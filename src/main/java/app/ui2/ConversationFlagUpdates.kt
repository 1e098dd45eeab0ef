package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.coroutineScope

/** Makes the group public or not (found in the group search and joined by anyone); [state] takes the saved flag. */
suspend fun updateConversationToggleCoroutine(client: MainViewModel, conversationId: Int, enabled: Boolean, state: MutableState<Boolean>) =
    updateConversationFlag(client, conversationId, "public", enabled, state) { it.isPublic }

/** Makes the group open or not (joined without an invitation); [state] takes the saved flag. */
suspend fun updateConversationSwitchCoroutine(client: MainViewModel, conversationId: Int, enabled: Boolean, state: MutableState<Boolean>) =
    updateConversationFlag(client, conversationId, "open", enabled, state) { it.isOpen }

/** Saves the flag [key] with [UpdateConversationFlag]; on success [state] takes the flag as the server answers it. */
private suspend fun updateConversationFlag(
    client: MainViewModel, conversationId: Int, key: String, enabled: Boolean, state: MutableState<Boolean>, flag: (Conversation) -> Boolean,
) {
    val saved = mutableStateOf<Conversation?>(null)
    coroutineScope { UpdateConversationFlag(client, conversationId, key, enabled, saved)(this) }
    saved.value?.let { state.value = flag(it) }
}
