package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ToggleCallback(
    val scope: CoroutineScope,
    val client: MainViewModel,
    val conversationId: Int,
    val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Runs in the given scope and is cancelled with it. The result is written to state.
        scope.launch { updateConversationToggleCoroutine(client, conversationId, enabled, state) }
    }
}

private class ToggleCallback2(
    val scope: CoroutineScope,
    val client: MainViewModel,
    val conversationId: Int,
    val state: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Same pattern as ToggleCallback, but it calls the switch update instead.
        scope.launch { updateConversationSwitchCoroutine(client, conversationId, enabled, state) }
    }
}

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
