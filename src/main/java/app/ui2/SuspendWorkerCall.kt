/*
 * Calls run on the given SheetWorker from a suspend function.
 */
package app.ui2

import app.sheet.SheetWorker

private suspend fun SuspendWorkerCall(worker: SheetWorker) {
    worker.run()
}
