/*
 * Handles text field changes by writing each new TextFieldValue into a MutableState, then passing
 * its text to onCheckedChange unless that text equals key. All three kinds run identical steps.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextChangeCallback(
    private val key: String?,
    private val onCheckedChange: Function1<String?, Unit>,
    private val state: MutableState<TextFieldValue>,
    private val kind: Int
) : Function1<TextFieldValue, Unit> {

    // Stores the new value and forwards its text only when it differs from the current one
    override fun invoke(value: TextFieldValue) {
        when (kind) {
            0 -> {
                state.value = value
                val text = value.annotatedString
                // key is fixed at construction and is not the previous state value. With key "ab",
                // typing "ab" updates state without a callback. With a null key, every change is
                // forwarded, since the text is never null.
                if (text.text != key) {
                    onCheckedChange(text.text)
                }
            }
            1 -> {
                state.value = value
                val text = value.annotatedString
                if (text.text != key) {
                    onCheckedChange(text.text)
                }
            }
            else -> {
                state.value = value
                val text = value.annotatedString
                if (text.text != key) {
                    onCheckedChange(text.text)
                }
            }
        }
    }
}
