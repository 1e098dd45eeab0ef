/*
 * Acts as a no-argument callback that updates shared state for one tab item, depending on kind.
 * Kinds 0 and 1 replace the tab list with TabLayouts.moveTab's result, shifting item.id by -1 or
 * +1. Any other kind toggles a nullable selected id between item.id and null.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.TabLayouts
import com.sybenix.app.data.TabItem

class TabItemAction(
    val item: TabItem,
    val state: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            // Kinds 0 and 1 expect a List<TabItem> in state. Any other type throws a
            // ClassCastException.
            0 -> { val prev = state.value as List<TabItem>; state.value = TabLayouts.moveTab(-1, item.id, prev) }
            1 -> { val prev = state.value as List<TabItem>; state.value = TabLayouts.moveTab(1, item.id, prev) }
            else -> { val prev = state.value as String?; state.value = if (prev == item.id) null else item.id }
        }
    }
}
