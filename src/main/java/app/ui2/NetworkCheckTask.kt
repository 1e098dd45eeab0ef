/*
 * A suspending task that runs ApiCheck with the context and viewModel.api through P6.z_2.z on
 * W6.d_2.U, then opens CheckScreen through navigator when the result is true. index is 0 on a
 * fresh start and 1 while waiting for the check, and e() builds a new instance for each start.
 */
package app.ui2

import android.content.Context
import app.main.MainViewModel
import app.network.ApiCheck
import app.network.NetworkState

class NetworkCheckTask(
    val context: Context,
    val viewModel: MainViewModel,
    val navigator: Navigator,
    completion: u6.d_2?
) :
    w6.i_2(2, completion), E6.e_2 {
    var index = 0
    override fun e(any: Any?, completion: u6.d_2): u6.d_2 {
        return NetworkCheckTask(
            (context), (viewModel), (navigator),
            completion
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (e(p1 as P6.x, p2 as u6.d_2) as NetworkCheckTask).g(
            q6.z_2.a
        )
    }

    override fun g(obj: Any?): Any? {
        var outcome = obj
        val coroutineSuspended = v6.a.COROUTINE_SUSPENDED
        val index = index

        if (index != 0) {
            if (index != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            A4.g_2.G0(outcome)
        } else {
            A4.g_2.G0(outcome)
            val networkState = NetworkState
            val dVar = viewModel.api
            // index is set before the call, so a resumption lands in the index 1 branch, where obj
            // carries the check's result.
            this.index = 1
            val dispatchers = P6.G_2.a
            // Runs the check on the IO dispatcher
            outcome = P6.z_2.z(
                W6.d_2.U,
                ApiCheck(context, dVar, null),
                this
            )
            if (outcome === coroutineSuspended) {
                return coroutineSuspended
            }
        }

        // The result must be a Boolean; false leaves navigation untouched.
        if (outcome as Boolean) {
            navigator.navigate.invoke(CheckScreen)
        }
        return q6.z_2.a
    }
}
