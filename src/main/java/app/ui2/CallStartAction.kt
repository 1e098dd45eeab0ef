package app.ui2

import app.call.CallManager
import app.call.CallStarter
import app.call.CallStatus
import app.call.CallView
import app.call.toastHandler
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
        val avatar = if (conversation.isGroup()) conversation.avatar else conversation.members.firstOrNull()?.avatar
        // Without an api nothing happens: there is no toast and no state change.
        val api = CallManager.api ?: return
        val strings = CallManager.getStrings()
        val current = CallManager.getCallState()

        // An existing call is never replaced. A matching one is only un-minimized, and any other
        // one shows the busy toast.
        when {
            current != null -> {
                if (current.info.conversationId == callType) {
                    CallManager.setCallState(current.copy(minimized = null))
                } else {
                    val msg = strings.callBusy()
                    toastHandler.invoke(msg, false)
                }
            }
            else -> {
                // The socket is connected before the outgoing state is set and the starter is
                // launched.
                CallManager.connectSocket()
                CallManager.setCallState(CallView(
                    info = CallInfo(callType, withVideo),
                    status = CallStatus.Outgoing,
                    contactName = title,
                    contactAvatar = avatar,
                    wentVideo = withVideo
                ))
                CallManager.acceptIncoming(withVideo, permissionGranted)
                // A video call without permission still goes ahead; the user only gets a toast.
                if (withVideo && !permissionGranted) {
                    val msg = strings.callNoPermission()
                    toastHandler.invoke(msg, false)
                }
                // This runs in CallManager.scope, not the caller's scope.
                CallManager.scope.launch(block = CallStarter(api, callType, withVideo))
            }
        }
    }
}
