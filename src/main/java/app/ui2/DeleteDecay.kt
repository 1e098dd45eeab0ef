package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.DecayDetail

/**
 * Deletes [detail]'s decay and, when the DELETE request succeeds, invokes [onConfirm], calls
 * [MainViewModel.scheduleSync] and invokes [onDone].
 */
internal class DeleteDecay(
    private val client: MainViewModel,
    private val detail: DecayDetail,
    private val onConfirm: () -> Unit,
    private val onDone: () -> Unit,
) {
    suspend operator fun invoke() {
        // For groupId 5 and id 9 this deletes /conversations/5/decays/9. A false result skips all
        // three callbacks.
        if (client.request("DELETE", "/conversations/" + detail.groupId + "/decays/" + detail.id, null)) {
            onConfirm()
            client.scheduleSync()
            onDone()
        }
    }
}
