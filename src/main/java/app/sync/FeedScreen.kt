/*
 * Shows the feed: a top bar of three actions, the stories tray, a caption field with a publish
 * button, the composer extras and the list of posts. The caption, slide, sound, tag and place
 * states live here. ComposerExtras and SyncRulesAction share them, and the ActionSet passed to
 * SyncRulesAction clears all five. Posts are replaced wholesale from loadFeed whenever postCount
 * changes, while PostCard callbacks edit or remove single entries.
 */
package app.sync

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.main.MainViewModel
import app.posts.PostCard
import app.ui2.ActionButton
import app.ui2.ActionSet
import app.ui2.ActionWithCount
import app.ui2.ClickActionInvoker
import app.ui2.FriendsPanel
import app.nav.LocalTabNavigator
import app.ui2.ButtonVariant
import app.ui2.LocalStrings
import androidx.compose.material3.Text
import app.ui2.AppTextStyles
import app.ui2.MediaPickerState
import app.ui2.SyncRulesAction
import app.ui2.SoundDraft
import app.ui2.StoriesTray
import app.ui2.TextInputField
import com.sybenix.app.data.Place
import com.sybenix.app.data.Post

@Composable
fun FeedScreen(vm: MainViewModel, listState: LazyListState) {
    val strings = LocalStrings.current
    val posts = remember { mutableStateListOf<Post>() }
    val caption = remember { mutableStateOf("") }
    val publishing = remember { mutableStateOf(false) }
    // What ComposerExtras adds: picked media, sound, tags, place.
    val slides = remember { mutableStateListOf<MediaPickerState>() }
    val sound = remember { mutableStateOf<SoundDraft?>(null) }
    val tags = remember { mutableStateOf(emptySet<String>()) }
    val place = remember { mutableStateOf<Place?>(null) }
    // Loaded again after each post published from here (postCount counts them).
    LaunchedEffect(vm.postCount.value) {
        // A null feed keeps the posts already shown; otherwise the list is swapped in one step.
        vm.loadFeed()?.let { posts.clear(); posts.addAll(it) }
    }
    val nav = LocalTabNavigator.current
    // One invoker per listed action index, remembered per navigator; the top bar uses them by
    // position 0, 1 and 2.
    val places = remember(nav) { listOf(6, 8, 9).map { ClickActionInvoker(nav.actions, it) } }
    Column(Modifier.fillMaxSize()) {
        // The top bar: user search, the notifications inbox with its unread count, the leaderboard.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(strings.feedLabel(), Modifier.padding(16.dp).weight(1f), style = AppTextStyles.title)
            ActionWithCount("ui_search") { places[0].invoke() }
            // The badge shows the unread notifications count, or 0 when the state or the unread
            // data is missing.
            ActionWithCount("ui_heart", vm.getState()?.unread?.notifications ?: 0) { places[1].invoke() }
            ActionWithCount("ui_cup") { places[2].invoke() }
        }
        StoriesTray(vm)
        Row(Modifier.padding(horizontal = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            TextInputField(caption.value, { caption.value = it }, Modifier.weight(1f), placeholder = strings.postPlaceholder())
            Spacer(Modifier.width(8.dp))
            ActionButton(strings.publishLabel(), variant = ButtonVariant.Secondary) {
                // A tap while the publishing flag is set is ignored.
                if (publishing.value) return@ActionButton
                // Receives vm.viewModelScope along with the same states that ComposerExtras fills.
                SyncRulesAction(
                    vm.viewModelScope, publishing, slides, false, vm, ActionSet { caption.value = ""; slides.clear(); sound.value = null; tags.value = emptySet(); place.value = null },
                    sound, mutableIntStateOf(0), strings, caption, tags, place
                ).invoke()
            }
        }
        // Gets the same states, so what it picks is what SyncRulesAction reads.
        ComposerExtras(vm, slides, tags, place, sound)
        LazyColumn(Modifier.fillMaxSize(), state = listState) {
            // With no posts, the list shows FriendsPanel instead.
            if (posts.isEmpty()) item { FriendsPanel(null, null, true) }
            // The update callback swaps in the post with the same id and ignores ids no longer
            // listed; the remove callback drops this post.
            items(posts, key = { it.id }) { post ->
                PostCard(vm, post, { updated -> posts.indexOfFirst { it.id == updated.id }.takeIf { it >= 0 }?.let { posts[it] = updated } }, { posts.remove(post) })
            }
        }
    }
}
