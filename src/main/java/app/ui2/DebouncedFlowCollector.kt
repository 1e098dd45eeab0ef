/*
 * A suspending lambda run as a two-state machine: invoke makes a fresh copy through e, which
 * stores the receiver in scope, and then calls g on that copy. On the first run, g casts scope to
 * k1.C_2 and builds a SeekPositionCalculator and a SeekPositionTracker from the same constructor
 * values and the same two new holder objects, so both callbacks share that mutable state. It then
 * hands both to m0.H_2.d. If that call returns the suspend marker, g returns it too; otherwise g
 * returns Unit.
 */
package app.ui2

class DebouncedFlowCollector(
    val timeout: Long?,
    val block: E6.e_2,
    val threshold: Float,
    val state: H0.c0_2,
    completion: u6.d_2?
) : w6.i_2(2, completion), E6.e_2 {

    var label: Int = 0
    var scope: Any? = null

    override fun e(value: Any?, completion: u6.d_2): u6.d_2 {
        val newCoroutine = DebouncedFlowCollector(timeout, block, threshold, state, completion)
        newCoroutine.scope = value
        return newCoroutine
    }

    override fun g(result: Any?): Any? {
        val suspendFlag = v6.a.COROUTINE_SUSPENDED

        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            A4.g_2.G0(result)
        } else {
            A4.g_2.G0(result)

            val collector = scope as k1.C_2

            val intRef = kotlin.jvm.internal.u_2()
            val objRef = kotlin.jvm.internal.t_2()

            val stateValue = state
            val timeoutValue = timeout
            val block = block

            val threshold = threshold

            val variationsA = SeekPositionCalculator(
                threshold,
                block,
                stateValue,
                timeoutValue,
                collector,
                objRef,
                intRef
            )

            val variationsB = SeekPositionTracker(
                threshold,
                block,
                stateValue,
                timeoutValue,
                collector,
                objRef,
                intRef
            )

            // The label must change before the call, because a resume after suspension has to take
            // the label-1 branch instead of building the callbacks again.
            this.label = 1 // Move to state 1 before suspending
            val suspendResult = m0.H_2.d(collector, variationsA, variationsB, this, 6)
            if (suspendResult == suspendFlag) {
                return suspendFlag
            }
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (e(p1 as k1.C_2, p2 as u6.d_2) as DebouncedFlowCollector).g(Unit)
    }
}
