/*
 * Single callback type that either writes into one MutableState or reads from it, with kind
 * choosing the behaviour. Most kinds cast the argument to an expected type, failing with
 * ClassCastException on a mismatch, and then store it, some after trimming or filtering. Callers
 * get Unit back, except from the read kind and the dispose kind.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.DisposableEffectScope
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.GroupHit
import com.sybenix.app.data.Post

class StateUpdater2(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        when (kind) {
            // take keeps at most the first 80 characters, so a 100-character string is stored as
            // its first 80.
            0 -> { value as String; state.value = value.take(80) }
            1 -> { value as String; state.value = value }
            2 -> { value as String; state.value = value.take(80) }
            3 -> { state.value = value as Int? }
            4 -> { value as Post; state.value = value }
            5 -> { value as String; state.value = value }
            // Read-only: state must hold a list, and the GroupHit id at the given index is
            // returned without changing state.
            6 -> return ((state.value as List<*>)[value as Int] as GroupHit).id
            7 -> { value as ProfileTab; state.value = value }
            // Over-long input is dropped, leaving the previous value in place rather than
            // truncating it.
            8 -> { value as String; if (value.length <= 4000) state.value = value }
            9 -> { state.value = value as Int }
            10 -> { state.value = null }
            11 -> { value as String; state.value = value }
            12 -> { value as Conversation; state.value = value }
            13 -> { value as String; state.value = value }
            14 -> { value as AppLanguage; state.value = value }
            15 -> { value as Boolean; state.value = value }
            16 -> { value as Boolean; state.value = value }
            17 -> { value as String; state.value = value }
            18 -> { value as Boolean; state.value = value }
            19 -> { value as Boolean; state.value = value }
            // Example: "Ab-C.d_1!" is stored as "abc.d_1".
            20 -> { value as String; state.value = value.lowercase().filter { it.isLetterOrDigit() || it == '_' || it == '.' } }
            21 -> { value as String; if (value.length <= 150) state.value = value }
            22 -> { value as Boolean; state.value = value }
            23 -> { value as String; state.value = value }
            24 -> { value as String; state.value = value }
            25 -> { value as String; state.value = value.take(2000) }
            26 -> { value as String; state.value = value.take(30) }
            27 -> { value as String; state.value = value.take(30) }
            else -> return (value as DisposableEffectScope).onDispose { state.value = null }
        }
        return Unit
    }
}
