package app.call

import kotlinx.coroutines.delay

/**
 * Reconnects the socket after a capped exponential backoff based on [CallManager.signalingState].
 */
internal suspend fun CallManager.pollBackoffRetry() {
    // The count is read before it is incremented, so delays run 1 s, 2 s, 4 s, 8 s, then 15 s (16
    // s capped) from the fifth call on.
    val delayMs = minOf(15000L, 1000L shl minOf(signalingState++, 4))
    delay(delayMs)
    CallManager.connectSocket()
}
