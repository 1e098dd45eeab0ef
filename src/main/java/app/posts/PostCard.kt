/*
 * Renders one post as a card with a header, optional text, a square pager over its media, a
 * vehicle logo and an action row. Like and delete are launched in the view model's scope, so they
 * run independently of this card's composition. A like result reaches the caller through
 * `onUpdate` only when it isn't null. The comments label pushes the thread screen on the navigator
 * read from `LocalTabNavigator`, which must be provided higher up or reading it throws.
 */
package app.posts

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import app.icons.AnimatedLogo
import app.ui2.PagerPage
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.AppTextStyles
import app.ui2.ColorPalette
import app.ui2.LocalStrings
import app.ui2.PostDeleter
import app.ui2.PostLikeAction
import app.ui2.Screen
import app.ui2.SurfaceCard
import app.ui2.UserAvatar
import com.sybenix.app.data.Post
import kotlinx.coroutines.launch

/** A post of the feed or a thread: author, text, its pictures or a milestone's vehicle, like, comments (opens the thread) and, for one's own post, delete. */
@Composable
fun PostCard(vm: MainViewModel, post: Post, onUpdate: (Post) -> Unit, onDeleted: () -> Unit) {
    val strings = LocalStrings.current
    val navigator = LocalTabNavigator.current
    SurfaceCard(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), contentPadding = 14.dp) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            UserAvatar(post.user.displayName, post.user.avatar, 36.dp)
            Spacer(Modifier.width(10.dp))
            Column {
                Text(post.user.displayName, style = AppTextStyles.titleStyle)
                Text("@" + post.user.username, style = AppTextStyles.subtitleStyle)
            }
        }
        if (post.text.isNotEmpty()) Text(post.text, Modifier.padding(vertical = 8.dp), style = AppTextStyles.body)
        // A picture post's media, a page each with its rule triggers; a milestone's vehicle.
        if (post.media.isNotEmpty()) {
            // The page count comes from the lambda, so the pager follows the current size of
            // `post.media`.
            val pages = rememberPagerState { post.media.size }
            // `aspectRatio(1f)` makes each page a square as wide as the card.
            HorizontalPager(pages, Modifier.fillMaxWidth().aspectRatio(1f).padding(vertical = 8.dp)) { page ->
                PagerPage(post.media, vm, pages, "feed", post.triggers).invoke(this, page)
            }
        }
        // A post holding both media and a vehicle shows both, with the vehicle below the pager.
        post.vehicle?.let { AnimatedLogo(it, 4f, Modifier.padding(vertical = 8.dp)) }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The label switches between unlike and like with `post.liked`, then adds " · " and
            // the like count. The accent colour also marks a liked post.
            Text(
                (if (post.liked) strings.unlikeLabel() else strings.likeLabel()) + " · " + post.likes,
                Modifier.clickable { vm.viewModelScope.launch { PostLikeAction(vm, post) { it?.let(onUpdate) }.run() } },
                style = AppTextStyles.captionStyle.copy(color = if (post.liked) ColorPalette.accent else ColorPalette.textSecondary)
            )
            // The thread is opened by post id, so the thread screen works from that id rather than
            // from this post object.
            Text(
                strings.commentsLabel(post.comments),
                Modifier.clickable { navigator.push(Screen.Thread(post.id)) },
                style = AppTextStyles.captionStyle.copy(color = ColorPalette.textSecondary)
            )
            // `PostDeleter` receives `onDeleted`, so whether and when the caller's callback runs
            // depends on that job.
            if (post.mine) Text(
                strings.deleteLabel(),
                Modifier.clickable { vm.viewModelScope.launch { PostDeleter(vm, post, onDeleted).run() } },
                style = AppTextStyles.captionStyle.copy(color = ColorPalette.negative)
            )
        }
    }
}
