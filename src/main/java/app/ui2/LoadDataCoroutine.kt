/*
 * A suspending block that runs in a pointer scope, waits for taps, and hands them to a handler
 * bound to stateHolder. It is a hand-written coroutine state machine. create copies it with the
 * scope stored as receiver, invoke starts that copy, and label records where a resumption
 * continues.
 */
package app.ui2

import common.ResultUtils
import continuations.Continuation
import core.UnitResult
import coroutines.SuspendBlock
import functions.Callback2
import gestures.TapGestures
import handlers.TapHandler
import input.PointerScope
import intrinsics.CoroutineMarker
import runtime.MutableState

class LoadDataCoroutine(
    val stateHolder: MutableState<Any?>,
    continuation: Continuation<Any?>?
) : SuspendBlock(2, continuation), Callback2 {
    var label = 0
    var receiver: Any? = null

    /**
     * Each start gets a fresh instance, so label and receiver never carry over from an earlier
     * run.
     */
    override fun create(value: Any?, completion: Continuation<Any?>?): Continuation<Any?>? {
        val coroutine = LoadDataCoroutine(stateHolder, completion)
        coroutine.receiver = value
        return coroutine
    }

    override fun invoke(
        coroutineScope: Any?,
        d: Any?
    ): Any? {
        @Suppress("UNCHECKED_CAST")
        return (create(coroutineScope as PointerScope?, d as Continuation<Any?>?) as LoadDataCoroutine)
            .invokeSuspend(UnitResult.INSTANCE)
    }

    /**
     * Label 0 starts tap detection and label 1 handles a resumption. Any other value throws, since
     * only these two states exist.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val coroutineSuspended = CoroutineMarker.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultUtils.throwIfFailure(result)
                val session = receiver as PointerScope?
                val task = TapHandler(session, 13, stateHolder)
                // label becomes 1 before the suspending call, so a later resumption lands in the
                // completion branch instead of starting detection again.
                label = 1
                val asyncParent = TapGestures.detectTaps(session, null, task, this, 7)
                if (asyncParent === coroutineSuspended) return coroutineSuspended
            }
            // On resumption, a failed result is rethrown. Otherwise the block completes with Unit.
            1 -> ResultUtils.throwIfFailure(result)
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return UnitResult.INSTANCE
    }
}
