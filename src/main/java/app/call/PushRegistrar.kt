package app.call

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Starts the push token upload in the background when a stored token exists
 * and notifications are enabled.
 */
object PushRegistrar {
    /**
     * SupervisorJob keeps one failed upload from cancelling the scope and later registrations.
     */
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun register(ctx: Context, token: String) {
        val p = AppPreferences(ctx)
        val t = p.token
        // Without a stored token, or with notifications off, nothing is uploaded.
        if (t == null || !p.isNotificationsEnabled) return
        scope.launch { registerPushTokenRequest(p, t, token) }
    }
}
