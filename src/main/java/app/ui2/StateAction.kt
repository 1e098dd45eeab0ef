package app.ui2

import androidx.compose.runtime.MutableState

// Click action that puts a fixed value into a state; the kind picks which
class StateAction(private val state: MutableState<*>?, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // the rule sheet's two options
            27 -> (state as MutableState<String?>).value = "create"
            28 -> (state as MutableState<String?>).value = "browse"
        }
    }
}
