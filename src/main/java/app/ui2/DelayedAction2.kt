/*
 * A suspending step that, when enabled and delayMillis is non-zero, first waits for a flow built
 * from ScopeFlow over scope to be collected by CountPager with count, then runs action. index
 * records where to resume: 0 for a fresh start, 1 after the collection and 2 after action. e()
 * makes a new instance for each start, and invoke() runs that instance from index 0.
 */
package app.ui2

class DelayedAction2(
    val enabled: Boolean,
    val delayMillis: Int,
    val action: E6.c_2,
    val scope: q0.A_2,
    val count: Int,
    completion: u6.d_2?
) :
    w6.i_2(2, completion), E6.e_2 {
    var index = 0

    override fun e(any: Any?, completion: u6.d_2): u6.d_2 {
        return DelayedAction2(
            (enabled), (delayMillis), (action), (scope),
            (count), completion
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (e(p1 as P6.x, p2 as u6.d_2) as DelayedAction2).g(
            q6.z_2.a
        )
    }

    override fun g(any: Any?): Any? {
        val state = v6.a.COROUTINE_SUSPENDED
        val index = index
        val unit = q6.z_2.a

        when (index) {
            0 -> {
                A4.g_2.G0(any)
                // With enabled false or delayMillis 0 it returns at once and action never runs;
                // delayMillis is otherwise only compared with zero.
                if (!enabled || delayMillis == 0) {
                    return unit
                }

                // Observes the list state and waits until the collector finishes
                val listState = scope
                val flow1 = H0.d_2.Y(ScopeFlow(listState, 1))
                val collector = CountPager(listState, count, null)
                // index is set to 1 before the call, so a resumption after suspension continues in
                // case 1 and then runs action.
                this.index = 1
                if (S6.y_2.g(
                        flow1,
                        collector,
                        this
                    ) == state
                ) {
                    return state
                }
            }

            1 -> {
                A4.g_2.G0(any)
            }

            2 -> {
                A4.g_2.G0(any)
                return unit
            }

            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // index becomes 2 before action, so a suspended action resumes into case 2, which only
        // returns.
        this.index = 2
        if (action.invoke(this) == state) {
            return state
        }
        return unit
    }
}
