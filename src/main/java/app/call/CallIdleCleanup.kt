/*
 * Waits 1.2 s, then clears the call state if call callId is still there and has ended.
 */
package app.call

import kotlinx.coroutines.delay

internal suspend fun CallIdleCleanup(callId: Int) {
    delay(1200L)
    if (CallManager.getCallState()?.phase == CallStatus.Ended && CallManager.getCallState()?.info?.id == callId) {
        CallManager.setCallState(null)
    }
}
