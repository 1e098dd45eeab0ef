/*
 * Runs NotificationHelper.syncUpdates for this service and cancels it if it exceeds 9 seconds.
 */
package app.call

import com.sybenix.app.data.MomentumMessagingService
import kotlinx.coroutines.withTimeout

internal suspend fun MomentumMessagingService.delayWithTimeout() = withTimeout(9000L) { NotificationHelper.syncUpdates(this@delayWithTimeout) }
