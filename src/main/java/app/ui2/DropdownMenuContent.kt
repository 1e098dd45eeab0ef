/*
 * Builds a dropdown menu body with one item per (value, label) pair; clicking an item passes its
 * value to onSelect, then closes the menu by setting expanded to false.
 */
package app.ui2

import app.sheet.DropdownMenuItem
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal fun DropdownMenuContent(
    items: List<Pair<Any?, Any?>>,
    onSelect: Function1<Any?, Unit?>,
    selectedIndex: Any?,
    expectedSize: Long,
    expanded: MutableState<Boolean>
): @Composable ColumnScope.() -> Unit = {
    for ((value, label) in items) {
        // Each label must be a String, or this cast throws.
        val text = label as String
        val menuText: @Composable () -> Unit = {
            IntroPage(text, value, selectedIndex, expectedSize)
        }
        val onClick = remember(onSelect, value) {
            {
                onSelect(value)
                expanded.value = false
            }
        }
        DropdownMenuItem(menuText, onClick, null, false, null, null)
    }
}
