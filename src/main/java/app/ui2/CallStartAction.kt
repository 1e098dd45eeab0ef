/*
 * Starts or resumes a call when invoked with whether the needed permission was granted. If a call
 * state already exists, no new call is made: the current one is either brought back from minimized
 * or a busy message is shown. Otherwise it connects the socket, publishes an outgoing call state,
 * starts audio and launches CallStarter in CallManager's scope.
 */
package app.ui2

import app.call.CallManager
import app.call.CallStarter
import app.call.CallStatus
import app.call.CallView
import app.call.CallAudio
import com.sybenix.app.data.CallInfo
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.launch

class CallStartAction(
    val callType: Int,
    val withVideo: Boolean,
    val conversation: Conversation
) : (Boolean) -> Unit {

    override fun invoke(permissionGranted: Boolean) {
        val title = BuiltinUtils.getDisplayName(conversation)
        val avatar = if (conversation.isGroup) conversation.avatar else conversation.members.firstOrNull()?.avatar
        // Without an api client the action returns before touching any call state, so nothing
        // visible happens.
        val api = CallManager.apiClient ?: return
        val strings = CallManager.strings
        val current = CallManager.getCallState()

        when {
            current != null -> {
                if (current.info.conversationId == callType) {
                    CallManager.setCallState(current.copy(minimized = false))
                } else {
                    val msg = strings.callBusy()
                    CallAudio.showMessage(msg, false)
                }
            }
            else -> {
                CallManager.connectSocket()
                // The outgoing state is published before CallStarter is launched, so the call view
                // already exists while the start request runs.
                CallManager.setCallState(CallView(
                    info = CallInfo(callType, withVideo),
                    phase = CallStatus.Outgoing,
                    title = title,
                    avatar = avatar,
                    cam = withVideo
                ))
                CallManager.startAudio(withVideo, permissionGranted)
                // A video call without permission still goes ahead, and the user is told about the
                // missing permission.
                if (withVideo && !permissionGranted) {
                    val msg = strings.callNoPermission()
                    CallAudio.showMessage(msg, false)
                }
                CallManager.scope.launch { CallStarter(callType, withVideo, api).start() }
            }
        }
    }
}
