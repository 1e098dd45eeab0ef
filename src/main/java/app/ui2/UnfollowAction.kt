package app.ui2

import androidx.compose.runtime.MutableIntState
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

class UnfollowAction(
    private val client: MainViewModel,
    private val changes: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The change counter moves only when the request returns true.
        if (client.request("DELETE", "/decay/follow"))
            changes.intValue = changes.intValue + 1
    }
}
