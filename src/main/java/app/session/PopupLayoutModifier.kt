/*
 * Layout modifier node whose measure pass calls measureBlock with the child's size and
 * constraints. When the returned anchors differ from state.current(), it writes them to state,
 * then either runs an ExpandAction for the target or commits the target. Outside lookahead this
 * happens on every pass; during lookahead it happens only once until I0 clears measured.
 */
package app.session

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import app.action.ExpandAction
import app.sheet.SheetConfig
import app.sync.SyncContext
import app.widget.InstalledExtensionCompanion

// Measures the content and pushes the anchors and target computed from its size to [state].
class PopupLayoutModifier : Modifier.Node(), LayoutModifierNode {
    lateinit var config: SheetConfig
    var measured = false
    lateinit var measureBlock: Function2<IntSize, Constraints, Pair<Event, Any?>>
    lateinit var state: SyncContext

    override fun I0() {
        measured = false
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        val placeable = measurable.measure(constraints)
        if (!isLookingAhead || !measured) {
            val keyValue = measureBlock.invoke(IntSize(placeable.width, placeable.height), constraints)
            val state = this@PopupLayoutModifier.state
            val anchors = keyValue.first
            if (state.current() != anchors) {
                (state.state as H0.j0_2).setValue(anchors)
                val target = keyValue.second
                val action = ExpandAction(state, 2, target)
                val mutex = state.mutationGuard.mutex
                // If e() returns true, the ExpandAction runs and f(null) follows in finally even
                // when the action throws; if it returns false, the target is committed directly
                // instead.
                val locked = mutex.e()
                if (locked) {
                    try {
                        action.invoke()
                    } finally {
                        mutex.f(null)
                    }
                }
                if (!locked) {
                    state.commit(target)
                }
            }
        }
        // A lookahead pass sets measured, while a normal pass keeps its value, so only I0 clears
        // it.
        measured = isLookingAhead || measured
        return layout(
            placeable.width,
            placeable.height,
            emptyMap(),
            InstalledExtensionCompanion(this, this@PopupLayoutModifier, placeable, 1)
        )
    }
}
