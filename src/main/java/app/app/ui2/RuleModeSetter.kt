/*
 * Switches a rule draft's mode and fills zeroed numbers with defaults taken from minValue.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Rule

class RuleModeSetter(
    private val rule: Rule?,
    private val state: MutableState<RuleDraft>
) : Function1<String, Unit> {
    public override fun invoke(value: String) {
        var updated = state.value.copy(mode = value)
        // With minValue 10, base becomes round(2.5) = 3. With minValue 2, it is max(1, 1) = 1.
        if (value == "linear" && updated.base == 0.0) {
            updated = updated.copy(base = Math.max(1.0, Math.round(updated.minValue.toDouble() / 4).toDouble()))
        }
        // With minValue 10, param becomes round(10 / 5) = 2. With minValue 2, round(0.4) = 0, so
        // the floor of 1 applies. Constant mode skips this.
        if (value != "constant" && updated.param == 0.0) {
            updated = updated.copy(param = Math.max(1.0, Math.round(updated.minValue.toDouble() / 5).toDouble()))
        }
        // Reset days default to 3 only when no existing rule is being edited
        state.value = if (value != "constant" && updated.resetDays == 0 && rule == null) updated.copy(resetDays = 3) else updated
    }
}
