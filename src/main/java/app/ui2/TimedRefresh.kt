/*
 * After 300 ms, calls onExpired only if MediaSelection.lastUpdated is over 500 ms old.
 */
package app.ui2

import kotlinx.coroutines.delay

class TimedRefresh(private val onExpired: () -> Unit) {
    suspend fun invoke() {
        delay(300L)
        if (System.currentTimeMillis() - MediaSelection.lastUpdated > 500L) {
            onExpired.invoke()
        }
    }
}
