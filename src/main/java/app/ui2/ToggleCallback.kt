/*
 * Switch handlers that launch a coroutine to push a conversation's new on/off value. Both pass the
 * same id and shared state, and differ only in which update coroutine they call.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ToggleCallback(
    val scope: CoroutineScope,
    val client: MainViewModel,
    val conversationId: Int,
    val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        scope.launch { updateConversationToggleCoroutine(client, conversationId, enabled, state) }
    }
}

internal class ToggleCallback2(
    val scope: CoroutineScope,
    val client: MainViewModel,
    val conversationId: Int,
    val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        scope.launch { updateConversationSwitchCoroutine(client, conversationId, enabled, state) }
    }
}
