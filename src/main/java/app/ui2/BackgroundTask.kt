/*
 * Calls load on the given sheet data from within a suspending function.
 */
package app.ui2

suspend fun backgroundTask(task: SheetData) {
    task.load()
}
