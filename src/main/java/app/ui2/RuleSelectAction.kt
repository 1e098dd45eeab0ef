/*
 * Handles a click whose effect depends on mode. In mode 0 the input becomes the selected text. The
 * value "create" is the exception: it clears the text and sets a pending "pick" request. Any other
 * mode adds the input as a tab to the list held in textState and then clears the pending request.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.TabLayouts
import com.sybenix.app.data.TabItem

class RuleSelectAction(
    val input: String,
    val textState: MutableState<Any?>,
    val pendingState: MutableState<Pair<String, Any?>?>,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        val s = input
        when (mode) {
            0 -> {
                // "create" opens the picker instead of selecting a value
                if (s == "create") {
                    textState.value = null
                    pendingState.value = Pair("pick", null)
                } else {
                    textState.value = s
                }
            }
            else -> {
                // In this mode textState must hold a List<TabItem>, otherwise the cast throws. A
                // null result from addTab leaves the list unchanged.
                TabLayouts.addTab(s, null, textState.value as List<TabItem>)?.let { textState.value = it }
                pendingState.value = null
            }
        }
    }
}
