/*
 * Renders one of two list controls from untyped slots chosen by kind. Kind 0 is a text toggle that
 * shows or hides a comment's replies, and kind 1 is a ghost-style load-more button. The two public
 * constructors fix kind and the slot order, and invoke casts first, second and third back to the
 * types each constructor stored. Changing a constructor's parameter order therefore means changing
 * the matching casts. Click handlers are wrapped in remember, so they are rebuilt only when their
 * keys change.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import com.sybenix.app.data.CommentItem

internal class ListItemRenderer2 private constructor(
    private val kind: Int,
    private val strings: MessageStrings,
    private val flag: Boolean,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) {
    /**
     * Load-more form: first holds the query, second the view model and third the results state,
     * while the loading flag dims the button.
     */
    constructor(
        strings: MessageStrings,
        loading: Boolean,
        query: MutableState<*>,
        client: MainViewModel,
        results: MutableState<*>,
    ) : this(1, strings, loading, query, client, results)

    /**
     * Replies-toggle form: first holds the replies list, whose size appears in the label, second
     * the comment and third the expanded-replies holder.
     */
    constructor(
        expanded: Boolean,
        strings: MessageStrings,
        replies: List<*>,
        item: CommentItem,
        expandedReplies: R0.u_2<*, *>,
    ) : this(0, strings, expanded, replies, item, expandedReplies)

    @Composable
    operator fun invoke() {
        if (kind == 0) {
            // Toggle text below a comment that shows or hides its replies.
            val expanded = flag
            val item = second as CommentItem
            val text = if (expanded) strings.hideReplies() else strings.showReplies((first as List<*>).size)
            val style = AppTextStyles.caption.copy(fontSize = 12.sp)
            val modifier = Modifier.padding(start = 58.dp, top = 2.dp, bottom = 6.dp)
            // Keyed on expanded and item, so the handler is recreated whenever the toggle flips or
            // the comment changes.
            val onClick = remember(expanded, item) {
                ToggleRepliesClick(4, third as R0.u_2<*, *>, item, expanded)
            }
            Text(text, modifier.clickable(onClick = onClick), style = style)
        } else {
            val text = strings.loadMore()
            // Here flag carries loading, so an active load draws the button at 40% opacity.
            val modifier = Modifier.fillMaxWidth().alpha(if (flag) 0.4f else 1f)
            val query = first as MutableState<*>
            val client = second as MainViewModel
            // The keys leave out the results state, so a new results state on its own does not
            // rebuild the handler.
            val onClick = remember(query, strings, client) {
                LoadMoreClick(strings, client, query, third as MutableState<*>)
            }
            AppButton(text, modifier, ButtonVariant.Ghost, onClick)
        }
    }
}
