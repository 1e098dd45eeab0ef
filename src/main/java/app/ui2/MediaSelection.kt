/*
 * A module-wide singleton that keeps the viewer's item list, index and cursor as Compose state.
 * update leaves both the list and the index unchanged when it is given an empty list.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object MediaSelection {
    val items: MutableState<List<ViewerItem>?> = mutableStateOf(null)
    val index: MutableState<Int> = mutableStateOf(0)
    val cursor: MutableState<Int?> = mutableStateOf(null)
    var lastUpdated: Long = 0L

    fun update(item: Int, list: List<ViewerItem>) {
        if (list.isNotEmpty()) {
            index.value = item
            items.value = list
        }
    }
}
