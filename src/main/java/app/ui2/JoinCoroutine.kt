package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Join, launched by [app.ui2.DialogChoiceAction]; like its siblings [LeaveChatContinuation] and [CancelRequestJob]. */
class JoinCoroutine(
    private val challengeId: Int,
    private val state: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val viewModel: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Joining clears any armed leave or cancel; the returned challenge replaces dialogState.
        state.value = null
        dialogState.value = viewModel.joinChallenge(challengeId)
    }
}
