package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel

/** Result callback that starts the matching conversation update in [scope]; [kind] picks which one. */
class UploadResultHandler private constructor(
    val kind: Int,
    val scope: CoroutineScope,
    val resultState: H0.c0_2,
    val client: MainViewModel,
    val index: Int,
    val payload: Any?,
) : (Any?) -> Any? {

    constructor(scope: CoroutineScope, resultState: H0.c0_2, client: MainViewModel, index: Int, payload: H0.c0_2, kind: Int) :
        this(kind, scope, resultState, client, index, payload)

    /**
     * This constructor always uses kind 2, passing the String payload to the flag update.
     */
    constructor(scope: CoroutineScope, client: MainViewModel, index: Int, payload: String, resultState: H0.c0_2) :
        this(2, scope, resultState, client, index, payload)

    override fun invoke(p1: Any?): Any {
        // Kinds 0 and 1 reset resultState (to null and false) before launching; kind 2 hands it to
        // the coroutine instead. Any kind other than 0 or 1 takes the flag path, so payload must
        // then be a String.
        when (kind) {
            0 -> {
                val bytes = p1 as ByteArray
                resultState.setValue(null)
                scope.launch(block = AvatarUploadCoroutine(client, bytes, index, payload as H0.c0_2))
            }
            1 -> {
                val url = p1 as String?
                resultState.setValue(false)
                scope.launch(block = ConversationTextUpdateCoroutine(client, index, url, payload as H0.c0_2))
            }
            else -> {
                val ok = p1 as Boolean
                scope.launch(block = ConversationFlagUpdateCoroutine(client, index, payload as String, ok, resultState))
            }
        }
        return Unit
    }
}
