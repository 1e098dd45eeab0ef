/*
 * Two-argument suspend lambda that unpacks a Pair, treats its first as an Event, and calls
 * worker.process with the owner's snapshot, that event and the pair's second. invoke goes through
 * create, which copies worker and owner into a new instance holding the pair in argument, so every
 * call has its own label.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.session

import app.sync.SyncContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class PairSyncSuspend(
    val worker: InputEvent,
    val owner: SyncContext,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Pair<Any?, Any?>, Continuation<Unit>, Any?> {
    var label = 0
    var argument: Any? = null

    override fun invoke(keyValue: Pair<Any?, Any?>, completion: Continuation<Unit>): Any? =
        (create(keyValue, completion) as PairSyncSuspend).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PairSyncSuspend(worker, owner, completion as Continuation<Any?>).also { continuation ->
            continuation.argument = value
        }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                // A pair whose first is not an Event throws ClassCastException here, before label
                // changes.
                val keyValue = argument as Pair<*, *>
                val event = keyValue.first as Event
                // The snapshot is read once, when the call starts.
                val snapshot = owner.snapshot
                label = 1
                if (worker.process(snapshot, event, keyValue.second, this) === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
