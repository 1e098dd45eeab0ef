package com.sybenix.app.data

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
                app.call.NotificationHelper.syncUpdates(this@MomentumMessagingService)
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
