/*
 * Suspend lambda with two bodies chosen by kind, each a two-state machine on label: state 0 starts
 * the work after setting label to 1, and state 1 only rethrows a failed resume. Kind 0 runs the
 * stored SheetAction on the stored host's sheet. Kind 1 scans an array of Fallback values and
 * passes one of them to collector.d.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.session

import app.fallback.Fallback
import app.fallback.FallbackDefaults
import app.sheet.SheetAction
import app.sync.SyncHost
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class FallbackResolver private constructor(
    val kind: Int,
    var source: Any?,
    var fallbacks: Any?,
    arity: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(arity, completion), Function3<Any?, Any?, Continuation<Unit>, Any?> {
    var label = 0

    constructor(arity: Int, completion: Continuation<Any?>?) : this(1, null, null, arity, completion)

    /**
     * Kind 0 instances keep the host and action in source and fallbacks; invoke ignores its target
     * and payload for this kind.
     */
    constructor(host: SyncHost, action: SheetAction, completion: Continuation<Any?>?) :
        this(0, host, action, 3, completion)

    /**
     * Each call makes a new instance bound to the caller's completion, so invoke does not advance
     * this object's label.
     */
    override fun invoke(target: Any?, payload: Any?, completion: Continuation<Unit>): Any? {
        if (kind == 0) {
            return FallbackResolver(source as SyncHost, fallbacks as SheetAction, completion as Continuation<Any?>)
                .invokeSuspend(Result.success(Unit))
        }
        val continuation = FallbackResolver(3, completion as Continuation<Any?>)
        continuation.source = target
        continuation.fallbacks = payload
        return continuation.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        if (kind == 0) {
            when (label) {
                0 -> {
                    result.throwOnFailure()
                    val host = source as SyncHost
                    label = 1
                    if ((fallbacks as SheetAction).invoke(host.sheet, this) === suspended) {
                        return suspended
                    }
                }
                1 -> result.throwOnFailure()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return Unit
        }
        when (label) {
            0 -> {
                result.throwOnFailure()
                val collector = source as S6.g_2
                // Emit the first value that differs from the default, or the default itself.
                var selected: Fallback? = null
                // [default, a, b] selects a, and an empty or all-default array selects the
                // default. A null entry that differs from the default also stops the scan and is
                // then replaced by the default, so [null, a] yields the default.
                for (candidate in fallbacks as Array<Fallback?>) {
                    if (candidate != FallbackDefaults.fallback) {
                        selected = candidate
                        break
                    }
                }
                if (selected == null) {
                    selected = FallbackDefaults.fallback
                }
                label = 1
                if (collector.d(selected, this) === suspended) {
                    return suspended
                }
            }
            1 -> result.throwOnFailure()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
