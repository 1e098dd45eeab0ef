/*
 * Shows the notifications inbox. The loader fills the list, the follow-request count and whether
 * more pages exist. A button opens the request list when that count is above 0, and each row opens
 * what its notification points to. A load-more button fetches the next page into the same states.
 */
package app.social

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.main.loadNotifications
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.LocalStrings
import app.ui2.NotificationsLoader
import app.ui2.Screen
import com.sybenix.app.data.NotificationItem
import kotlinx.coroutines.launch

/**
 * The notifications inbox: the first page (with the count of follow requests) through
 * [NotificationsLoader], further pages through [loadNotifications].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun NotificationsScreen(vm: MainViewModel) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // Null only before the first load; rows read it through orEmpty.
    val items = remember { mutableStateOf<List<NotificationItem>?>(null) }
    val requests = remember { mutableIntStateOf(0) }
    val hasMore = remember { mutableStateOf(false) }
    // NotificationsLoader only ever stores a list, never null.
    LaunchedEffect(Unit) { NotificationsLoader(vm, items as MutableState<List<NotificationItem>>, requests, hasMore)(this) }
    LazyColumn(Modifier.fillMaxSize()) {
        item { Text(s.notificationsLabel(), Modifier.padding(16.dp), style = AppTextStyles.title) }
        // Hidden while the count is 0; with 3 requests the button shows the label followed by (3).
        if (requests.intValue > 0) item {
            ActionButton("${s.followRequestsLabel()} (${requests.intValue})", Modifier.fillMaxWidth().padding(horizontal = 16.dp), ButtonVariant.Secondary) {
                // Opens the signed-in user's own request list; without an own id the tap does
                // nothing.
                vm.getState()?.user?.id?.let { nav.push(Screen.Relations(it, "requests")) }
            }
        }
        // Tap priority: a post opens its thread; otherwise a challenge opens its conversation's
        // group; otherwise the actor's profile opens when the actor has an id.
        items(items.value.orEmpty(), key = { it.id }) { n ->
            UserListRow(n.actor, onClick = {
                val post = n.postId
                if (post != null) nav.push(Screen.Thread(post)) else if (n.challenge != null) nav.push(Screen.Group(n.challenge.conversationId)) else n.actor.id?.let { nav.push(Screen.Profile(it)) }
            }) {}
            // Indented 72 dp at the start. Read notifications use the subtitle style and unread
            // ones the body style, and any comment is appended after a colon.
            Text(
                s.notificationKind(n.kind) + (n.comment?.let { ": $it" } ?: ""),
                Modifier.padding(start = 72.dp, end = 16.dp, bottom = 8.dp),
                style = if (n.read) AppTextStyles.subtitleStyle else AppTextStyles.body,
            )
        }
        if (hasMore.value) item {
            ActionButton(s.loadMore(), Modifier.fillMaxWidth().padding(16.dp), ButtonVariant.Secondary) {
                // Gets the same items and hasMore states; the button shows only while hasMore is
                // true.
                scope.launch { vm.loadNotifications(items, hasMore) }
            }
        }
    }
}
