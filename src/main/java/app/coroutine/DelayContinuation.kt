/*
 * Holds the state of a suspended Async.runWithTimeout call. On resumption it stores the outcome in
 * result, sets the top bit of label, and calls runWithTimeout again with itself and a zero time
 * argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

class DelayContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion)
{
    @JvmField
    var ref: Ref.ObjectRef<Any?>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0

    override fun invokeSuspend(outcome: Result<Any?>): Any?
    {
        result = outcome
        // Marks the continuation as resumed.
        label = label or Int.MIN_VALUE
        return Async.runWithTimeout(0L, null, this)
    }
}
