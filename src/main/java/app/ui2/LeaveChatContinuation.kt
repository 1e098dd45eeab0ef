package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LeaveChatContinuation(
    private val chatId: Int,
    private val dialogState: MutableState<Any?>,
    private val state: MutableState<Any?>,
    private val client: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Leaving runs through postChallenge with the action tag "leave" (MainViewModel.leaveChallenge):
        // the armed marker is cleared and the returned challenge replaces dialogState.
        state.value = null
        dialogState.value = client.leaveChallenge(chatId)
    }
}
