/*
 * Coroutine body that asks the given SheetData to reconnect.
 */
package app.ui2

internal class ReconnectJob(
    private val reconnector: SheetData,
) {
    suspend fun run() {
        reconnector.reconnect()
    }
}
