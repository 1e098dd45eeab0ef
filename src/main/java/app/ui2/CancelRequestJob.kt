package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState

suspend fun cancelRequestJob(
    api: MainViewModel,
    requestId: Int,
    savingState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>
) {
    // Delegates to postChallenge with the "cancel" action for requestId.
    postChallenge(api, requestId, savingState, pendingState, "cancel")
}
