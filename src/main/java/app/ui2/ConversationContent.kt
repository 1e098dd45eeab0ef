/*
 * Builds the lazy-list contents of a conversation screen: one row per paged message, then an
 * optional end-to-end encryption note. Each message row is drawn by MessageItemContent, which
 * receives every shared mutable state (draft text, selection, editing, menu, reaction) so a row
 * can both read and change what the screen shows. Row keys and content types come from ItemKeys
 * and PagedContentType over the same paged list, so rows keep their identity while pages load. The
 * object is the LazyListScope builder, so the list is rebuilt from these fields each time it runs.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import chat.MessageList
import com.sybenix.app.data.Conversation
import contenttypes.PagedContentType
import keys.ItemKeys
import kotlinx.coroutines.CoroutineScope
import paging.ListState
import selectors.KeySelector
import app.main.MainViewModel

class ConversationContent(
    val items: ListState,
    val conversation: Conversation?,
    val messages: MessageList,
    val strings: AppStrings,
    val userId: String,
    val onAction: (Any?, Any?) -> Any?,
    val style: Int,
    val viewModel: MainViewModel,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val textState: MutableState<String?>,
    val selectedIdState: MutableState<Long?>,
    val editingIdState: MutableState<Long?>,
    val menuIdState: MutableState<Long?>,
    val reactionIdState: MutableState<Long?>,
    val hasMoreState: MutableState<Boolean>,
    val navigator: Navigator
) : (LazyListScope) -> Unit {
    override fun invoke(
      listScope: LazyListScope
    ) {
        // The row count comes from the paged list, while the note threshold below uses the size of
        // the message list.
        listScope.items(
            count = items.itemCount,
            key = ItemKeys(KeySelector(20), 2, items),
            contentType = PagedContentType(29, items),
            itemContent = composableLambdaInstance(
                -632812321,
                true,
                MessageItemContent(
                    items,
                    strings,
                    userId,
                    onAction,
                    style,
                    conversation,
                    viewModel,
                    items,
                    scope,
                    listState,
                    textState,
                    selectedIdState,
                    editingIdState,
                    menuIdState,
                    reactionIdState,
                    messages
                )
            )
        )
        // Copying the property into a local lets the null check smart-cast it for the condition
        // and for the note's content.
        val current = conversation
        // The encryption note is shown unless more than 50 messages are loaded and older ones remain
        if (current != null && current.isE2e && (!hasMoreState.value || messages.size < 50)) {
            // The fixed key keeps the note's identity stable across rebuilds; it is added after
            // the message rows.
            listScope.item(
                key = "e2e-note",
                content = composableLambdaInstance(
                    -1830134142,
                    true,
                    ConversationInfoContent(strings, navigator, current, style)
                )
            )
        }
    }
}
