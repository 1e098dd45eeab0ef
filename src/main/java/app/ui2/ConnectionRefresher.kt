/*
 * Coroutine callback that ignores its scope and only calls refresh on the held SheetData.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope

class ConnectionRefresher(
    private val worker: SheetData,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        worker.refresh()
    }
}
