package app.ui2

import androidx.compose.runtime.MutableIntState
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope

class UnfollowAction(
    private val client: MainViewModel,
    private val followers: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The follower count changes only when the request returns true.
        if (client.request("DELETE", "/decay/follow"))
            followers.intValue = followers.intValue + 1
    }
}
