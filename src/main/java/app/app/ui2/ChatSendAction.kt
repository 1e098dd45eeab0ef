/*
 * Holds two list callbacks. ChatSendAction launches either a media send or a message load on the
 * given scope. ChatSendAction2 builds a list from the selected state, and its rows always run
 * header, then one middle branch, then footer.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.call.ExtensionPageLoader
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.main.MainViewModel

class ChatSendAction(
    private val item: MediaItem?,
    private val list: List<MediaItem>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val api: MainViewModel,
    private val message: ChatMessage?,
    private val callbacks: AppStrings,
    private val selected: MutableState<ChatMessage?>,
    private val pending: MutableState<ChatMessage?>
) : Function1<Z0.c_2, Unit> {
    /**
     * The single item takes priority over the list. The received argument reaches only the list
     * loader. When item is null and list is empty, nothing is launched.
     */
    public override fun invoke(it: Z0.c_2) {
        if (item != null) {
            scope.launch(block = SendMediaCoroutine2(item, context, api, message, callbacks, selected))
        } else if (list.isNotEmpty()) {
            scope.launch(block = ChatMessagesLoader(list, it, context, api, pending))
        }
    }
}

class ChatSendAction2(
    private val api: MainViewModel,
    private val callbacks: AppStrings,
    private val selected: MutableState<List<Any?>?>,
    private val payload: String,
    private val list: ArrayList<Any?>,
    private val navigator: Navigator,
    private val scope: CoroutineScope,
    private val loader: ExtensionPageLoader,
    private val pending: MutableState<Any?>
) : Function1<q0.i_2, Unit> {
    public override fun invoke(listScope: q0.i_2) {
        // Call order sets row order: this header section with index 7 goes before every
        // state-dependent row.
        q0.i_2.o(listScope, null, P0.a(-701999640, ListSectionContent(callbacks, 7), true), 3)
        val value = selected.value
        // There are three cases. A null value leaves at most a placeholder, an empty list gets
        // section 8, and anything else gets one row per element.
        if (value == null) {
            // Nothing loaded yet: the placeholder row is only shown while the api is not busy
            if (!api.isOnline()) {
                // Skipped while api.isOnline() returns true, so a null value can produce no middle
                // row at all.
                q0.i_2.o(listScope, null, ChatListComposables.placeholder, 3)
            }
        } else if (value.isEmpty()) {
            q0.i_2.o(listScope, null, P0.a(-228041748, ListSectionContent(callbacks, 8), true), 3)
        } else {
            // The key selector and content type are built from the same value whose size is
            // passed, so they stay in step with the rows.
            val keySelector = ItemKeySelector(15)
            val size = value.size
            val key = m0.s0_2(keySelector, 19, value)
            val contentType = ItemContentType(15, value)
            val text = payload
            val itemContent = ExtensionItem(value, text, list, callbacks, navigator, scope, api, loader, pending, selected)
            listScope.p(size, key, contentType, P0.a(-632812321, itemContent, true))
        }
        // The footer section with index 9 is added after every branch, including an empty or null
        // selection.
        q0.i_2.o(listScope, null, P0.a(-2016991137, ListSectionContent(callbacks, 9), true), 3)
    }
}
