package app.ui2

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.MainViewModel
import androidx.compose.runtime.MutableState

/**
 * Runs [ContextStringLoader] on the IO dispatcher and then clears [busyState].
 * On success it invokes the navigation callback of [onGranted];
 * otherwise it shows an error message via [client].
 */
class PermissionGate(
    val onGranted: TabNavigator,
    val client: MainViewModel,
    val viewModel: AppStrings,
    val context: Context,
    val stateHolder: MutableState<String?>,
    val busyState: MutableState<Boolean?>
) : suspend (CoroutineScope) -> Unit {

    private suspend fun proceed() {
        // The loader's result is cast to Boolean, so any other result throws before busyState is
        // cleared.
        val ok = withContext(
            Dispatchers.IO
        ) { ContextStringLoader(context, client, stateHolder).load() } as Boolean
        // Cleared before branching so both outcomes end the busy state. An exception from
        // withContext skips this line.
        busyState.value = false
        if (ok) {
            onGranted.pop.invoke()
        } else {
            client.showMessage(viewModel.actionFailedMessage(), true)
        }
    }

    override suspend fun invoke(scope: CoroutineScope) {
        proceed()
    }
}
