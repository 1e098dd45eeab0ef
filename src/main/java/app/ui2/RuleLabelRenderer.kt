/*
 * Renders one rule's label through the given composable lambda. Mode 0 shows the type label whose
 * key matches the rule's kind, or the raw kind if none matches. Any other mode shows the label
 * built from the rule's name and value.
 */
package app.ui2

import com.sybenix.app.data.Rule
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda

class FilterLabelRenderer(
    val renderer: ComposableLambda,
    val strings: AppStrings,
    val rule: Rule,
    val mode: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changedFlags: Int
    ) {
        if (mode == 0) {
            // When the low two bits of changedFlags equal 2 and the composer is skipping, the
            // group is skipped and nothing is rendered again.
            if ((changedFlags and 3) != 2 || !composer.skipping) {
                val currentFilter = strings.typeLabels()
                    .firstOrNull { label -> label.first == rule.kind }

                val currentReason = currentFilter?.second ?: rule.kind

                renderer.invoke(currentReason, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            if ((changedFlags and 3) != 2 || !composer.skipping) {
                val label = strings.ruleLabel(rule.name, rule.value)
                renderer.invoke(label, composer, 48)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
