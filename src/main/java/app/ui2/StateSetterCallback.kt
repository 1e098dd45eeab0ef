package app.ui2

import app.main.ValueFormatter
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The kind decides the expected input: 1 needs a String, every other kind a TextFieldValue, and any
 * other input type throws ClassCastException.
 */
class StateSetterCallback(
    val callback: (Any?) -> Unit,
    val state: MutableState<Any?>,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                var setting = input as TextFieldValue
                state.value = setting
                callback(setting.annotatedString.text)
            }

            1 -> {
                var str = input as String
                state.value = str
                var format = ValueFormatter.integerFormat
                // Accept a comma as decimal separator
                var sanitized = str.replace(',', '.')
                // The state keeps the raw text even when it doesn't parse. The callback runs only
                // for a number, so "3,5" passes 3.5 and "abc" passes nothing.
                var parsed = sanitized.toDoubleOrNull()
                if (parsed != null) callback(parsed)
            }

            else -> {
                var setting = input as TextFieldValue
                state.value = setting
                callback(setting.annotatedString.text)
            }
        }
    }
}
