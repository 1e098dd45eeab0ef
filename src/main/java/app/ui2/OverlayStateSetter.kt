/*
 * Writes an incoming value into one of a picker's three states, casting it to that state's type.
 */
package app.ui2

import app.call.RuleOverlay
import com.sybenix.app.data.TextOverlay

// kind selects which state of the picker receives the value
class OverlayStateSetter(private val state: MediaPickerState, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        // Any kind other than 0 or 1 falls through to the error state.
        when (kind) {
            0 -> state.selections.value = value as Map<String, Any?>
            1 -> state.textOverlay.value = value as TextOverlay?
            else -> state.error.value = value as RuleOverlay?
        }
    }
}
