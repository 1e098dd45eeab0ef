package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.call.E2ERecoveryRestore
import app.main.MainViewModel

/**
 * Runs the [E2ERecoveryRestore] work for the current [value] off the main thread, on the IO dispatcher.
 *
 * @property context Passed on to the [E2ERecoveryRestore] call.
 * @property viewModel Supplies the API client passed on to the [E2ERecoveryRestore] call.
 * @property value The string handed to the [E2ERecoveryRestore] call; read when [load] runs.
 */
internal class ContextStringLoader(
    private val context: Context,
    private val viewModel: MainViewModel,
    private val value: MutableState<String?>
) {
    /** Runs the [E2ERecoveryRestore] call on the IO dispatcher and returns its result. */
    suspend fun load(): Any? {
        val api = viewModel.api
        // Read before the switch to IO, so the call gets the value present when load started.
        val current = value.value
        // Suspends until the call finishes; any exception it throws reaches the caller.
        return kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            E2ERecoveryRestore(current.orEmpty(), context, api).restore()
        }
    }
}
