/*
 * Turns a single result value into launched work, casting the argument and the payload according
 * to kind. Kind 0 expects bytes and starts an avatar upload, kind 1 expects a nullable string and
 * first sets resultState to false, and any other kind expects a Boolean flag.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Conversation

/** Result callback that starts the matching conversation update in [scope]; [kind] picks which one. */
class UploadResultHandler private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val resultState: MutableState<Any?>,
    val client: MainViewModel,
    val index: Int,
    val payload: Any?,
) : (Any?) -> Any? {

    /**
     * kind is taken from the caller, so this form is used for kinds 0 and 1, with payload as the
     * conversation state that the launched work writes to.
     */
    constructor(scope: CoroutineScope, resultState: MutableState<Any?>, client: MainViewModel, index: Int, payload: MutableState<Any?>, kind: Int) :
        this(kind, scope, resultState, client, index, payload)

    /**
     * Fixes kind to 2 and keeps the string payload, which the else branch hands to
     * UpdateConversationFlag together with the received flag.
     */
    constructor(scope: CoroutineScope, client: MainViewModel, index: Int, payload: String, resultState: MutableState<Any?>) :
        this(2, scope, resultState, client, index, payload)

    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val bytes = p1 as ByteArray
                // resultState is cleared before launching, so it is already null while the upload
                // runs.
                resultState.value = null
                scope.launch(block = AvatarUploadCoroutine(client, bytes, index, payload as MutableState<Conversation?>))
            }
            1 -> {
                val url = p1 as String?
                resultState.value = false
                scope.launch { ConversationBannerUpdate(client, index, url, payload as MutableState<Conversation?>) }
            }
            else -> {
                val ok = p1 as Boolean
                // Here resultState itself is the conversation state passed on, and payload
                // supplies the string.
                scope.launch(block = UpdateConversationFlag(client, index, payload as String, ok, resultState as MutableState<Conversation?>))
            }
        }
        return Unit
    }
}
