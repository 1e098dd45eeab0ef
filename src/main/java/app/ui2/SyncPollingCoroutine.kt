package app.ui2

import androidx.compose.runtime.MutableState
import app.sync.runSync
import app.util.MessageList
import app.main.MainViewModel
import kotlinx.coroutines.delay

// Waits until loading has finished, then syncs; doneState is cleared whether or not the sync succeeds.
suspend inline fun SyncPollingCoroutine(
    loading: MutableState<Boolean>,
    syncer: MessageList,
    repository: MainViewModel,
    pending: MutableState<Boolean>,
    flag: MutableState<Boolean>,
    doneState: MutableState<Boolean>
) {
    try {
        // Checks every 50 ms with no time limit. Cancelling during the wait still runs the finally
        // block and clears doneState.
        while (loading.value) {
            delay(50)
        }
        runSync(syncer, repository, loading, pending, flag, true)
    } finally {
        doneState.value = false
    }
}
