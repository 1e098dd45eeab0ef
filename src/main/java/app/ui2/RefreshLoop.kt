/*
 * Binds a session and an interval, then passes both to runRefreshLoop.
 */
package app.ui2

import app.main.MainViewModel

internal class RefreshLoop(
    private val session: MainViewModel,
    private val interval: Int
) {
    suspend fun run() {
        runRefreshLoop(session, interval)
    }
}
