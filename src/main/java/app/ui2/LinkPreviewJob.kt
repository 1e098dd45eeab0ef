/*
 * Coroutine body that hands a link preview and its message context to showChatMessage, passing
 * null for the argument between key and preview.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.state.MessageList
import com.sybenix.app.data.LinkPreview

class LinkPreviewJob(
    private val key: String,
    private val preview: LinkPreview,
    private val session: MainViewModel,
    private val strings: MessageStrings,
    private val position: Int,
    private val pendingFlag: MessageList,
    private val store: LazyListState,
    private val titleState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
) {
    suspend fun run() {
        // The arguments follow showChatMessage's parameter order, with key placed after
        // errorState.
        showChatMessage(
            session, strings, position, pendingFlag, store, titleState, errorState, key, null, preview,
        )
    }
}
