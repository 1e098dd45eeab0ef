package com.sybenix.app.data

import app.call.delayWithTimeout

// Receives FCM pushes. Call pushes ("call" / "call_end") are dispatched on the main
// looper; any other push runs a blocking coroutine pass.
class MomentumMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {
    override fun onMessageReceived(message: com.google.firebase.messaging.RemoteMessage) {
        val data = message.data
        val type = data["type"]
        if (type == "call" || type == "call_end") {
            // Post to the main looper.
            val appCtx = applicationContext
            android.os.Handler(android.os.Looper.getMainLooper())
                .post { com.sybenix.app.CallReceiver.dispatch(appCtx, data) }
        } else {
            // Blocks this callback's thread until the sync finishes, so the work completes before
            // onMessageReceived returns.
            kotlinx.coroutines.runBlocking {
                // The sync gets 9 seconds; one that runs longer is dropped, and the next push or
                // worker syncs again.
                try { delayWithTimeout() } catch (e: kotlinx.coroutines.TimeoutCancellationException) {}
            }
        }
    }

    /**
     * Firebase calls this when the token changes, so each new token is registered.
     */
    override fun onNewToken(token: String) {
        app.call.PushRegistrar.register(applicationContext, token)
    }
}
