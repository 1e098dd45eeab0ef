/*
 * Callback for chat-related screens. Mode 0 tests whether a string token names this id's chat
 * entry or missed entry. The other modes draw a notice or a badge with the Composer passed as the
 * first argument.
 */
package app.call

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.feed.SnackbarHost
import app.image.StormBadge

/** Two-argument callback bound to a chat id; [mode] selects which behaviour this instance has. */
class ChatFilterLambda(
    private val msgCount: Int,
    chatCount: Int,
    private val mode: Int,
) : (Any?, Any?) -> Any {

    constructor(msgCount: Int) : this(msgCount, 0, 0)

    override fun invoke(p: Any?, p2: Any?): Any = when (mode) {
        0 -> {
            // Returns true only for exactly "chat:N" or "missed:N", where N is msgCount. For
            // example, "chat:7" matches when msgCount is 7.
            val token = p as String?
            token == "chat:$msgCount" || token == "missed:$msgCount"
        }
        1 -> {
            SnackbarHost.showNotice(msgCount, updateChangedFlags(1), p as Composer)
            Unit
        }
        2 -> {
            SnackbarHost.showNotice(msgCount, updateChangedFlags(1), p as Composer)
            Unit
        }
        else -> {
            StormBadge(msgCount, updateChangedFlags(1), p as Composer)
            Unit
        }
    }
}
