/*
 * Shows one post and its top-level comments, with each comment's replies behind a toggle, plus a
 * field for writing a comment or a reply. The post, the composer text, the reply target and the
 * set of expanded comments are states held here. CommentRow and addComment receive these states,
 * and a new post value redraws the whole thread. The post loads when the id changes. Actions run
 * on the view model's scope, so they are not tied to this screen's composition.
 */
package app.social

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.posts.PostCard
import app.ui2.ActionButton
import app.ui2.AppStrings
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.ColorPalette
import app.ui2.CommentDeleteRequest
import app.ui2.CommentLikeAction
import app.ui2.LocalStrings
import app.ui2.PostLoadJob
import app.ui2.TextInputField
import app.ui2.UserAvatar
import app.ui2.addComment
import androidx.compose.material3.Text
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Post
import kotlinx.coroutines.launch

/** A post with its comments: replies under their comment (shown or hidden), like, reply, delete, and the comment field. */
@Composable
fun ThreadScreen(vm: MainViewModel, id: Int) {
    val strings = LocalStrings.current
    val navigator = LocalTabNavigator.current
    // Held as Any? and cast back to Post at each read. composer holds the String text; replyTo
    // holds the CommentItem being answered, or null for a top-level comment.
    val post = remember { mutableStateOf<Any?>(null) }
    val composer = remember { mutableStateOf<Any?>("") }
    val replyTo = remember { mutableStateOf<Any?>(null) }
    // Ids of the top-level comments whose replies are shown; this state is remembered without
    // keys, so it survives post reloads.
    val expanded = remember { mutableStateListOf<Int>() }
    LaunchedEffect(id) {
        // PostLoadJob fills a typed state of its own, and its value is copied over once the job
        // returns.
        val loaded = mutableStateOf<Post?>(null)
        PostLoadJob(vm, id, loaded)(this)
        post.value = loaded.value
    }
    Column(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.weight(1f)) {
            val p = post.value as Post? ?: return@LazyColumn
            item { PostCard(vm, p, { post.value = it }, { navigator.pop() }) }
            // Replies are grouped by parent id but looked up only with top-level ids, so only
            // replies whose parent is a top-level comment get listed.
            val replies = p.commentList.filter { it.parentId != null }.groupBy { it.parentId }
            for (comment in p.commentList.filter { it.parentId == null }) {
                item(comment.id) { CommentRow(vm, comment, post, replyTo, strings, 0) }
                // A comment with no replies gets no toggle line.
                val own = replies[comment.id] ?: continue
                val open = comment.id in expanded
                if (open) for (reply in own) item(reply.id) { CommentRow(vm, reply, post, replyTo, strings, 1) }
                // The toggle's key adds "t" to the comment id so it cannot clash with the integer
                // comment keys. For example, comment 5 with 3 replies yields keys 5, the reply
                // ids, then "5t", with the text showReplies(3).
                item("${comment.id}t") {
                    Text(
                        if (open) strings.hideReplies() else strings.showReplies(own.size),
                        Modifier.padding(start = 58.dp, top = 2.dp, bottom = 6.dp)
                            .clickable { if (open) expanded.remove(comment.id) else expanded.add(comment.id) },
                        style = AppTextStyles.caption
                    )
                }
            }
        }
        // Read during composition, which reruns when replyTo changes, so the send lambda sees the
        // current target.
        val target = replyTo.value as CommentItem?
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            TextInputField(
                composer.value as String, { composer.value = it }, Modifier.weight(1f),
                placeholder = target?.let { "@" + it.user.username } ?: strings.commentPlaceholder()
            )
            Spacer(Modifier.width(8.dp))
            ActionButton(strings.sendLabel(), variant = ButtonVariant.Secondary) {
                val text = composer.value as String
                // The text is read at the tap; addComment also gets the post, composer,
                // reply-target and expanded states.
                vm.viewModelScope.launch { addComment(vm, id, text, target, post, composer, replyTo, expanded) }
            }
        }
    }
}

@Composable
private fun CommentRow(vm: MainViewModel, comment: CommentItem, post: MutableState<Any?>, replyTo: MutableState<Any?>, strings: AppStrings, depth: Int) {
    // Start padding is 16dp at depth 0 and 58dp at depth 1, which lines replies up with the 58dp
    // start of the toggle text.
    Row(Modifier.fillMaxWidth().padding(start = (16 + depth * 42).dp, end = 16.dp, top = 6.dp, bottom = 6.dp)) {
        UserAvatar(comment.user.displayName, comment.user.avatar, 32.dp)
        Spacer(Modifier.width(10.dp))
        Column {
            Text(comment.user.displayName, style = AppTextStyles.subtitleStyle)
            Text(comment.text, style = AppTextStyles.body)
            Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                // Whatever post CommentLikeAction passes back replaces post.value.
                Text(
                    (if (comment.liked) strings.unlikeLabel() else strings.likeLabel()) + " · " + comment.likes,
                    Modifier.clickable { vm.viewModelScope.launch { CommentLikeAction(vm, comment) { post.value = it } } },
                    style = AppTextStyles.caption.copy(color = if (comment.liked) ColorPalette.accent else ColorPalette.textSecondary)
                )
                // Only sets the reply target; the field's placeholder then shows @username.
                Text(strings.replyLabel(), Modifier.clickable { replyTo.value = comment }, style = AppTextStyles.caption.copy(color = ColorPalette.textSecondary))
                // Shown only when canDelete is true; as with likes, the post passed back replaces
                // the shown one.
                if (comment.canDelete) Text(
                    strings.deleteLabel(),
                    Modifier.clickable { vm.viewModelScope.launch { CommentDeleteRequest(vm, comment) { post.value = it } } },
                    style = AppTextStyles.caption.copy(color = ColorPalette.negative)
                )
            }
        }
    }
}
