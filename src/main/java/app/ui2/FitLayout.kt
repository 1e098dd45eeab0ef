/*
 * A custom layout measure policy that sizes the layout to its single measured child, then hands
 * placement to PlaceContent.
 */
package app.ui2

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints

class FitLayout(val fillWidth: Boolean) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
    override fun invoke(layoutScope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        // The reported size is exactly the child's measured size, with no alignment lines.
        return layoutScope.layout(placeable.width, placeable.height, emptyMap(), PlaceContent(1, placeable, fillWidth))
    }
}
