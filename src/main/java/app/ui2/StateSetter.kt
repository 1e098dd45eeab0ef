/*
 * A single setter callback in which the kind selects how an incoming value updates one shared
 * state. Most kinds cast the value and store it directly. Others replace one field on a copy of a
 * RuleDraft or TextOverlay, or clean up a string first. Kind 2 instead returns formatted text and
 * leaves the state alone, while every other kind returns Unit.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.ValueFormatter
import com.sybenix.app.data.TextOverlay
import java.util.Locale

class StateSetter(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * A value of the wrong type for the kind throws ClassCastException at the cast.
     */
    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> state.value = value as Double
            1 -> state.value = value as Double
            // For an exponential rule the percentage is divided by 100, so a pct of 5.0 is passed
            // as 0.05; other kinds pass param unchanged.
            2 -> return ValueFormatter.format(
                (state.value as RuleDraft).kind,
                value as Double,
                if ((state.value as RuleDraft).kind == "exponential") (state.value as RuleDraft).pct / 100 else (state.value as RuleDraft).param,
                (state.value as RuleDraft).offset,
            )
            // Kinds 3 to 10 replace one field through copy, so the state receives a new object and
            // the other fields carry over.
            3 -> state.value = (state.value as RuleDraft).copy(visible = value as Boolean)
            4 -> state.value = (state.value as RuleDraft).copy(isPublic = value as Boolean)
            5 -> state.value = (state.value as RuleDraft).copy(idleRuleId = value as Int)
            6 -> state.value = (state.value as RuleDraft).copy(name = value as String)
            7 -> state.value = (state.value as RuleDraft).copy(base = value as Double)
            8 -> state.value = (state.value as RuleDraft).copy(param = value as Double)
            9 -> state.value = (state.value as RuleDraft).copy(pct = value as Double)
            10 -> state.value = (state.value as RuleDraft).copy(offset = value as Double)
            // Keeps only digits, at most three, so "1a2b34" becomes "123".
            11 -> state.value = (value as String).filter { it.isDigit() }.take(3)
            12 -> state.value = value as String
            13 -> state.value = value as Int
            14 -> state.value = value as Int
            15 -> state.value = value as z1.E_2
            16 -> state.value = value as String
            17 -> state.value = normalizeInput(value as String)
            18 -> state.value = value as String
            19 -> state.value = value as String
            20 -> state.value = (value as String).trim()
            21 -> state.value = normalizeInput(value as String)
            22 -> state.value = value as String
            23 -> state.value = value as String
            24 -> state.value = value as String
            // Lower-case letters, digits, '_' and '.', at most 30 characters.
            25 -> state.value = (value as String).lowercase(Locale.ROOT)
                .filter { it.isLetterOrDigit() || it == '_' || it == '.' }
                .take(30)
            26 -> state.value = value as String
            27 -> state.value = (state.value as TextOverlay).copy(size = value as Float)
            28 -> state.value = (state.value as TextOverlay).copy(text = (value as String).take(120))
            else -> state.value = value as String
        }
        return Unit
    }
}
