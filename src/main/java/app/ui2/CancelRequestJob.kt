package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class CancelRequestJob(
    private val requestId: Int,
    private val savingState: MutableState<Any?>,
    private val pendingState: MutableState<Any?>,
    private val api: MainViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Delegates to postChallenge with the "cancel" action for requestId (MainViewModel.cancelChallenge):
        // the armed marker is cleared and the returned challenge replaces savingState.
        pendingState.value = null
        savingState.value = api.cancelChallenge(requestId)
    }
}
