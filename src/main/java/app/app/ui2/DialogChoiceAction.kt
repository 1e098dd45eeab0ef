/*
 * Runs one dialog choice on a coroutine scope. Join launches immediately. Leave and cancel use
 * state as a confirmation marker and launch their job only on a repeated call.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel

class DialogChoiceAction(
    private val scope: CoroutineScope,
    private val state: MutableState<Any?>,
    private val api: MainViewModel,
    private val userId: Int,
    private val dialogState: MutableState<Any?>,
    private val type: Int
) : Function0<Unit> {
    /**
     * Defaults type to 0, so callers using this constructor always get the join path.
     */
    constructor(
        scope: CoroutineScope,
        api: MainViewModel,
        userId: Int,
        state: MutableState<Any?>,
        dialogState: MutableState<Any?>
    ) : this(scope, state, api, userId, dialogState, 0)

    public override fun invoke() {
        // For leave and cancel the first tap only arms the action, the second one runs it
        when (type) {
            // After launching, state keeps its "leave" or "cancel" marker here. Any type other
            // than 0 or 1 takes the cancel path.
            0 -> scope.launch(block = JoinCoroutine(userId, state, dialogState, api))
            1 -> if (state.value != "leave") state.value = "leave" else scope.launch(block = LeaveChatContinuation(userId, dialogState, state, api))
            else -> if (state.value != "cancel") state.value = "cancel" else scope.launch(block = CancelRequestJob(userId, dialogState, state, api))
        }
    }
}
