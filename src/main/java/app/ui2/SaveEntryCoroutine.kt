/*
 * A suspending save step for an entry form. It reads the name, value and tag from their state
 * holders, hands them to the view model's guarded runner as a save task, and then clears the
 * saving flag. create makes a fresh instance, invoke starts it, and label selects where a
 * resumption continues.
 */
package app.ui2

import common.ResultUtils
import concurrency.TaskScope
import continuations.Continuation
import core.UnitResult
import coroutines.SuspendBlock
import functions.Callback2
import intrinsics.CoroutineMarker
import runtime.MutableState
import textutil.StringOps
import app.main.MainViewModel
import viewmodel.SaveEntryTask

class SaveEntryCoroutine(
    val viewModel: MainViewModel,
    val nameState: MutableState<String>,
    val valueState: MutableState<String>,
    val tagState: MutableState<String>,
    val savingState: MutableState<Boolean>,
    continuation: Continuation<Any?>?
) : SuspendBlock(2, continuation), Callback2 {
    var label = 0

    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>? {
        return SaveEntryCoroutine(viewModel, nameState, valueState, tagState, savingState, completion)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineMarker.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwIfFailure(result)
                val formShape = EntryForm.fieldShape
                // Only the name is trimmed. A name typed as " Rent " is saved as "Rent", while the
                // value and tag are passed exactly as entered.
                val n = StringOps.trim(nameState.value).toString()
                val v = valueState.value
                val t = tagState.value
                // label becomes 1 before the call, so a resumption after suspension enters the
                // second branch instead of saving again.
                label = 1
                if (viewModel.runGuarded(null, SaveEntryTask(viewModel, n, v, t, null), this) === coroutineSuspended) {
                    return coroutineSuspended
                }
            }
            1 -> ResultUtils.throwIfFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        val formShape = EntryForm.fieldShape
        // This reset is reached directly when runGuarded returns without suspending, and again
        // after resuming at label 1. A failure rethrown at resumption skips it.
        savingState.value = false
        return UnitResult.INSTANCE
    }

    /**
     * Starts a fresh copy for the given scope and runs it from label 0 with the Unit result.
     */
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        return (create(scope as TaskScope?, continuation as Continuation<Any?>?) as SaveEntryCoroutine)
            .invokeSuspend(UnitResult.INSTANCE)
    }
}
