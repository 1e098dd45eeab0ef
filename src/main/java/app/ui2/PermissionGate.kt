package app.ui2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.MainViewModel

/**
 * Runs [ContextStringLoader] on the IO dispatcher and then clears [busyState].
 * On success it invokes the navigation callback of [onGranted];
 * otherwise it shows an error message via [client].
 */
class PermissionGate(
    val onGranted: Navigator,
    val client: MainViewModel,
    val viewModel: AppStrings,
    val context: Context,
    val stateHolder: H0.c0_2<Boolean?>,
    val busyState: H0.c0_2<Boolean?>
) : suspend (CoroutineScope) -> Unit {

    private suspend fun proceed() {
        // The loader's result is cast to Boolean, so any other result throws before busyState is
        // cleared.
        val ok = withContext(
            Dispatchers.IO,
            ContextStringLoader(context, client, stateHolder, null)
        ) as Boolean
        // Cleared before branching so both outcomes end the busy state. An exception from
        // withContext skips this line.
        busyState.value = false
        if (ok) {
            onGranted.onNavigate.invoke()
        } else {
            client.showMessage(viewModel.actionFailedMessage(), true)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        proceed()
    }
}
