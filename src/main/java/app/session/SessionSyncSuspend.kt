/*
 * Suspend lambda that receives an Event and calls the FallbackResolver worker with the owner's
 * snapshot as target and the event as payload. invoke goes through create, so each event runs in a
 * new instance that carries it in argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.session

import app.sync.SyncContext
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class SessionSyncSuspend(
    val worker: FallbackResolver,
    val owner: SyncContext,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Event, Continuation<Unit>, Any?> {
    var label = 0
    var argument: Any? = null

    override fun invoke(event: Event, completion: Continuation<Unit>): Any? =
        (create(event, completion) as SessionSyncSuspend).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SessionSyncSuspend(worker, owner, completion as Continuation<Any?>).also { continuation ->
            continuation.argument = value
        }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                result.throwOnFailure()
                val event = argument as Event
                // The snapshot is read at the start of each event, not when the lambda is built.
                val snapshot = owner.snapshot
                label = 1
                // FallbackResolver.invoke makes its own instance with this as completion, so if it
                // suspends, this object resumes in state 1.
                if (worker.invoke(snapshot, event, this) === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
