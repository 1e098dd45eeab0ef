/*
 * A scope coroutine that carries a time value in milliseconds. When run as a Runnable, it calls
 * Async.delayFor on its context and cancels itself with a MyKeysCompanion that holds a timeout
 * message.
 */
package app.coroutine

import app.coroutine.internal.ScopeCoroutine

class TimeoutCoroutine(
    @JvmField val readSnippets: Long,
    uCont: DelayContinuation
) : ScopeCoroutine(uCont, uCont.context), Runnable {
    override fun displayName(): String = super.displayName() + "(timeMillis=" + readSnippets + ")"

    override fun run() {
        Async.delayFor(context)
        val message = "Timed out waiting for " + readSnippets + " ms"
        eventCancel(MyKeysCompanion(message, this))
    }
}
