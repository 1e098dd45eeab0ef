/*
 * Lists the people linked to the signed-in user. loadFollowList fills a remembered list for the
 * user's key, each row pushes that user's profile, and an empty result shows a hint with a button
 * to the search screen.
 */
package app.social

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.InfoText
import app.ui2.LocalStrings
import app.ui2.Screen
import app.ui2.loadFollowList
import com.sybenix.app.data.UserCard

/** One's people: those one follows and one's followers, merged by [loadFollowList]. */
@Composable
fun FriendsScreen(vm: MainViewModel) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    // The list is keyed by the user's id as text, falling back to the username; with neither,
    // nothing is drawn.
    val me = vm.getState()?.user?.id?.toString() ?: vm.getState()?.user?.username ?: return
    // Null means not loaded yet, so neither the empty hint nor any row appears until
    // loadFollowList stores a list.
    val users = remember(me) { mutableStateOf<List<UserCard>?>(null) }
    LaunchedEffect(me) { loadFollowList(vm, me, users) }
    LazyColumn(Modifier.fillMaxSize()) {
        item { Text(s.usersTitle(), Modifier.padding(16.dp), style = AppTextStyles.title) }
        // Only an empty loaded list shows the hint, never a null one.
        if (users.value?.isEmpty() == true) item {
            Text(s.friendsEmptyTitle, Modifier.padding(horizontal = 16.dp), style = AppTextStyles.heading)
            InfoText(s.friendsEmptySubtitle)
            ActionButton(s.friendsEmptyAction, Modifier.padding(16.dp), ButtonVariant.Ghost) { nav.push(Screen.Search) }
        }
        // Rows are keyed by username; a tap on a user without an id navigates nowhere.
        items(users.value.orEmpty(), key = { it.username }) { user ->
            UserListRow(user, onClick = { user.id?.let { nav.push(Screen.Profile(it)) } })
        }
    }
}
