/*
 * Acts as a one-argument function whose behaviour is fixed by the constructor used: one variant
 * empties a message list and launches a ConversationSyncJob for the string it receives, the other
 * fills a LazyListScope with a post's header, its top-level comments, their replies and a toggle
 * row for each comment that has replies. Constructor values go into untyped fields f1..f6 and are
 * cast back in invoke, so each field's meaning depends on mode.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Post
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class CommentListBuilder : Function1<Any?, Unit> {

    // A captured-variable holder for the two lambda shapes, discriminated by `mode`
    private var mode = 0
    /**
     * For mode 0 this is the list that gets cleared; for mode 1 it holds the ids of comments whose
     * replies are shown.
     */
    private lateinit var stateList: MessageList
    /**
     * f1..f6 mean different things per mode; the casts in invoke must match the constructor that
     * filled them.
     */
    private var f1: Any? = null
    private var f2: Any? = null
    private var f3: Any? = null
    private var f4: Any? = null
    private var f5: Any? = null
    private var f6: Any? = null

    // mode 0: clears the list and launches a ConversationSyncJob for the selected value
    constructor(
        suggestions: MessageList,
        scope: CoroutineScope,
        username: String,
        version: String,
        inputState: ActionScope,
        channel: ArrayList<*>,
        headerView: LinkedHashMap<*, *>,
    ) {
        mode = 0; stateList = suggestions; f1 = scope; f2 = username; f3 = version; f4 = inputState; f5 = channel; f6 = headerView
    }

    // mode 1: the LazyColumn content for a post and its comments
    constructor(
        key: Post,
        client: MainViewModel,
        nav: Navigator,
        likeProcessing: MutableState<Any?>,
        headerView: MessageList,
        setView: P0.a,
        selectedChannel: AppStrings,
    ) {
        mode = 1; f1 = key; f2 = client; f3 = nav; f4 = likeProcessing; stateList = headerView; f5 = setView; f6 = selectedChannel
    }

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                // Any argument that is not a String throws ClassCastException here.
                val matchedValue = p1 as String
                // Cleared synchronously, before the launched job does any work.
                stateList.clear()
                (f1 as CoroutineScope).launch {
                    ConversationSyncJob(
                        matchedValue,
                        f2 as String,
                        f3 as String,
                        f4 as ActionScope,
                        f5 as ArrayList<*>,
                        f6 as LinkedHashMap<*, *>,
                        null,
                    )()
                }
            }

            else -> {
                // Post header first, then each top-level comment followed by its replies
                val builder = p1 as LazyListScope
                val key = f1 as Post
                builder.item(null, null) {
                    ScreenContentLambda(f2 as MainViewModel, key, f3 as Navigator, f4 as MutableState<Any?>)()
                }

                // group replies by the comment they answer
                val selectedChannel = key.comments
                // Only replies go into this list; top-level comments are picked out separately
                // below.
                val list = ArrayList<CommentItem>()
                for (element in selectedChannel) {
                    if (element.parentId != null) list.add(element)
                }
                // The LinkedHashMap keeps replies in the order of key.comments, e.g. comments 1, 2
                // (parent 1), 3 (parent 1) give {1: [2, 3]}.
                val newMessages = LinkedHashMap<Int?, ArrayList<CommentItem>>()
                for (record in list) {
                    val text = record.parentId
                    newMessages.getOrPut(text) { ArrayList() }.add(record)
                }

                val query = selectedChannel.filter { it.parentId == null }
                val opaque = f5 as P0.a
                for (item in query) {
                    val id = item.id
                    builder.item(id, null) { ComposeLambda(opaque, 2, item)() }
                    val scrollIndex = item.id
                    // A comment with no replies gets no reply rows and no toggle row.
                    val replyIndex = newMessages[scrollIndex] ?: emptyList<CommentItem>()
                    val item3 = !replyIndex.isEmpty()
                    if (item3) {
                        // Reply rows are emitted only when stateList contains this comment's id.
                        val expanded = stateList.contains(scrollIndex)
                        if (expanded) {
                            builder.items(
                                replyIndex.size,
                                key = m0.s0_2(LambdaSelector(1), 24, replyIndex),
                                contentType = ListIndexAccessor(19, replyIndex),
                            ) { index ->
                                CardListItemLambda(replyIndex, opaque, 1)(index)
                            }
                        }
                        // The toggle row's key is built from the id and "t" rather than the bare
                        // id that keys the comment row above.
                        val buttonText = MiscHelpers.concatWithInt(scrollIndex, "t")
                        builder.item(buttonText, null) {
                            // The toggle row is always added after the comment, and after its
                            // replies when they are expanded.
                            ListItemRenderer2(expanded, f6 as AppStrings, replyIndex, item, stateList)()
                        }
                    }
                }
            }
        }
    }
}
