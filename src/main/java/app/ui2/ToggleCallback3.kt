/*
 * Implements the lazy list content as a function object: invoking it with a LazyListScope emits
 * one AttachmentThumbnail per entry of items, each given the same selectedIndex, state and list
 * plus its own index.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

private class ToggleCallback3(
    val items: SnapshotStateList<Any>,
    val selectedIndex: Int,
    val state: MutableState<Int>,
    val onAdd: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(list: LazyListScope) {
        list.items(items.size) { index -> AttachmentThumbnail(selectedIndex, state, items, index) }
        // The add tile stays shown until there are 10 attachments, then disappears.
        if (items.size < 10) {
            list.item { AddAttachmentTile(onAdd) }
        }
    }
}
