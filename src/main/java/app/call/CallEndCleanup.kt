/*
 * Waits 1.8 s, then clears the shared call state if it still holds this same call and shows it
 * ended.
 */
package app.call

import com.sybenix.app.data.CallInfo
import kotlinx.coroutines.delay

internal suspend fun CallEndCleanup(callInfo: CallInfo) {
    delay(1800L)
    if (CallManager.getCallState()?.phase == CallStatus.Ended && CallManager.getCallState()?.info?.id == callInfo.id) {
        CallManager.setCallState(null)
    }
}
