/*
 * Shows a user's profile. A loader fills the profile, posts and has-more states for a key taken
 * from the user id, or else the own id or username, and nothing is drawn until a Profile is
 * stored. The header holds the top bar, avatar, name, bio and three counts. Another user's profile
 * adds a follow button and a list of their rules to subscribe to, and posts follow as cards.
 * Follow and subscribe jobs get the shared change counter, and the share sheet opens over the
 * list.
 */
package app.social

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ShareSheet
import app.ui2.TopBarContent
import app.ui2.ButtonVariant
import app.ui2.FollowProfileTask
import app.ui2.LocalStrings
import app.ui2.ProfileHighlights
import app.ui2.Screen
import app.ui2.SurfaceCard
import app.ui2.UserAvatar
import app.ui2.UserPostsLoader
import app.ui2.ruleSubscribeTask
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * A profile: one's own on the profile tab ([userId] null), another user's through
 * [Screen.Profile]. Name, counts, follow/unfollow, block/unblock and the user's posts.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun ProfileScreen(vm: MainViewModel, userId: Int?, isTab: Boolean, listState: LazyListState = rememberLazyListState()) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // A given userId wins; otherwise the own id and then the own username are used as text, and
    // with none of them nothing is drawn. Because the states below are keyed by this value,
    // another profile starts empty.
    val key = (userId ?: vm.getState()?.user?.id)?.toString() ?: vm.getState()?.user?.username ?: return
    // The loader states are typed Any? and cast where they are read: profile to Profile and posts
    // to a list of Post.
    val profile = remember(key) { mutableStateOf<Any?>(null) }
    val posts = remember(key) { mutableStateOf<Any?>(null) }
    val hasMore = remember(key) { mutableStateOf<Any?>(null) }
    // Bumped by the follow and block jobs after each stored answer.
    val changes = remember(key) { mutableIntStateOf(0) }
    LaunchedEffect(key) { UserPostsLoader(vm, key, profile, posts, hasMore)(this) }
    val share = remember(key) { mutableStateOf(false) }
    val menu = remember(key) { mutableStateOf(false) }
    val dialog = remember(key) { mutableStateOf<Any?>(null) }
    // Returns before drawing anything, including the share sheet, while the loaded value is not a
    // Profile.
    val p = profile.value as? Profile ?: return
    LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(16.dp)) {
        item {
            // The top bar: share, and the settings on one's own profile or the menu on another's.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                // The top bar gets the profile state cast to a nullable Profile state, along with
                // the share, menu and dialog states and the change counter.
                TopBarContent(nav, profile as MutableState<Profile?>, share, menu, scope, vm, s, changes, dialog)
            }
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                UserAvatar(p.username, p.avatar, 88.dp)
                Text(p.displayName, Modifier.padding(top = 12.dp), style = AppTextStyles.title)
                Text("@" + p.username, style = AppTextStyles.subtitleStyle)
                if (p.bio.isNotEmpty()) Text(p.bio, Modifier.padding(top = 8.dp), style = AppTextStyles.body)
                Row(Modifier.fillMaxWidth().padding(vertical = 16.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                    // The posts count does nothing on tap; the other two open the user's relation
                    // list when the user has an id.
                    ProfileCount(p.posts, s.postsLabel()) {}
                    ProfileCount(p.followersCount, s.followersLabel()) { p.id?.let { nav.push(Screen.Relations(it, "followers")) } }
                    ProfileCount(p.followingCount, s.followingLabel()) { p.id?.let { nav.push(Screen.Relations(it, "following")) } }
                }
                ProfileHighlights(vm, p.username, p.isMe)
                if (!p.isMe) {
                    // Order matters: following wins over a pending request, which wins over
                    // follows-me. For example, a user who follows you and has a pending request
                    // shows the requested label.
                    val followText = when {
                        p.following -> s.followingLabel()
                        p.requested -> s.requestedLabel()
                        p.followsMe -> s.followBackLabel()
                        else -> s.followLabel()
                    }
                    // Secondary style while following or requested, primary otherwise; the follow
                    // job gets the profile state cast as non-null.
                    ActionButton(
                        followText,
                        Modifier.fillMaxWidth(),
                        if (p.following || p.requested) ButtonVariant.Secondary else ButtonVariant.Primary,
                    ) { scope.launch { FollowProfileTask(vm, p, profile as MutableState<Profile>, changes).run() } }
                    if (p.blocked) Text(s.blockedLabel(), Modifier.padding(top = 8.dp), style = AppTextStyles.subtitleStyle)
                } else if (isTab) {
                    // Only one's own profile opened as the tab shows this button to the block
                    // list.
                    ActionButton(s.blockedLabel(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                        p.id?.let { nav.push(Screen.Relations(it, "blocks")) }
                    }
                }
            }
        }
        // the other user's public rules, each to subscribe to
        if (!p.isMe) items(p.rules, key = { "rule" + it.id }) { rule ->
            Row(Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(rule.name, Modifier.weight(1f), style = AppTextStyles.body)
                ActionButton(s.subscribe, variant = ButtonVariant.Secondary) {
                    scope.launch {
                        // The rule summary is widened to a RuleDetail, with 0.0, 0.0 and 0 in the
                        // fields the summary lacks.
                        val detail = RuleDetail(rule.id, rule.kind, rule.name, rule.icon, rule.mode, rule.value, 0.0, 0.0, 0)
                        ruleSubscribeTask(vm, detail, s, changes)
                    }
                }
            }
        }
        // Anything that is not yet a List<Post>, such as null before loading, draws no post cards.
        items((posts.value as? List<Post>).orEmpty(), key = { it.id }) { post ->
            SurfaceCard(Modifier.padding(top = 12.dp)) {
                Text(post.text, style = AppTextStyles.body)
            }
        }
    }
    // Drawn outside the list. The payload names the kind profile and this user's id, and closing
    // the sheet clears the flag.
    if (share.value) ShareSheet(vm, JsonObject(mapOf("kind" to JsonPrimitive("profile"), "id" to JsonPrimitive(p.id)))) { share.value = false }
}

/**
 * One count with its label, stacked and centred; the whole column takes the tap.
 */
@Composable
private fun ProfileCount(value: Int, label: String, onClick: () -> Unit) {
    Column(Modifier.clickable(onClick = onClick).padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value.toString(), style = AppTextStyles.heading)
        Text(label, style = AppTextStyles.subtitleStyle)
    }
}
