/*
 * Turns one shared Compose state into a callback: each call passes in a value, and the index fixed
 * at construction picks the cast or conversion applied before the write.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.CompressingProgress
import app.call.ProgressState
import app.call.RuleOverlay
import app.call.SendingProgress
import com.sybenix.app.data.Conversation

/** Writes each received value into [state]; [index] selects how the value is handled. */
class StateUpdater(
    val state: MutableState<Any?>,
    val index: Int,
) : (Any?) -> Unit {
    /**
     * A value whose type does not fit the chosen branch makes the cast throw and leaves the state
     * unchanged; any index outside 0 to 28 falls to the Double branch.
     */
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> { state.value = (p1 as String) }
            1 -> { state.value = (p1 as Long?) }
            2 -> { state.value = (p1 as String) }
            3 -> { state.value = (p1 as String) }
            4 -> { state.value = o1.Y_2.d((p1 as o1.r_2)) }
            5 -> { state.value = CompressingProgress((p1 as Float)) }
            6 -> { val p: Float = p1 as Float
                // Example: 0.5 becomes SendingProgress(0.5), while 1.0 or more switches to
                // RuleOverlay.
                state.value = if (p < 1f) SendingProgress(p) else RuleOverlay }
            7 -> { state.value = (p1 as ProgressState) }
            8 -> { val text: String = p1 as String
                // Text longer than 60 characters is ignored, so the state keeps its previous
                // value.
                if (text.length <= 60) state.value = text }
            9 -> { state.value = (p1 as String) }
            10 -> { state.value = (p1 as String) }
            11 -> { state.value = (p1 as String) }
            12 -> { state.value = (p1 as String) }
            13 -> { state.value = (p1 as String) }
            14 -> { state.value = (p1 as String) }
            15 -> { state.value = (p1 as String) }
            16 -> { state.value = (p1 as Conversation) }
            17 -> { state.value = (p1 as Boolean) }
            18 -> { state.value = (p1 as Boolean) }
            // Branches 19 and 20 only check the type, so whenever a value is stored it is true.
            19 -> { state.value = (p1 as r4.h_2).let { true } }
            20 -> { state.value = (p1 as r4.f_2).let { true } }
            // low 32 bits of the packed value compared against 200
            21 -> { state.value = ((p1 as L1.j).a and 0xffffffffL).toInt() > 200 }
            22 -> { state.value = (p1 as String) }
            23 -> { state.value = (p1 as DisplayOption) }
            24 -> { state.value = (p1 as String) }
            // Longer text is cut to its first 40 characters rather than rejected.
            25 -> { state.value = (p1 as String).take(40) }
            26 -> { state.value = (p1 as Boolean) }
            27 -> { state.value = (p1 as Double) }
            28 -> { state.value = (p1 as Double) }
            else -> { state.value = (p1 as Double) }
        }
    }
}
