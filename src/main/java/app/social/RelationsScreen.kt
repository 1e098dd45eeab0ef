/*
 * Shows a paged list of user cards for one relation kind, and for follow requests adds accept and
 * decline buttons to each row. A fetch function is chosen once per userId and kind. loadPage
 * appends each page it returns to the users state, using the current list size as the offset. The
 * first page loads on entry or when a key changes, and later pages load from the load-more button.
 * The loading flag keeps the effect and a button tap from running two loads at once.
 */
package app.social

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.FetchBlocksCoroutine
import app.ui2.LocalStrings
import app.ui2.PagedFetch
import app.ui2.Screen
import app.ui2.UnfollowJob
import app.ui2.acceptFollowRequest
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch

/**
 * Page size for each request; a page shorter than this ends paging.
 */
private const val PAGE = 30

/**
 * A user list of [kind]: "followers" or "following" of [userId], one's own "blocks", or the follow
 * "requests" one has received (accepted or refused here).
 */
@Composable
fun RelationsScreen(vm: MainViewModel, userId: Int, kind: String) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // Keyed on userId and kind, so switching either starts again from null, with no more-flag and
    // no load running.
    val users = remember(userId, kind) { mutableStateOf<List<UserCard>?>(null) }
    val hasMore = remember(userId, kind) { mutableStateOf(false) }
    val loading = remember(userId, kind) { mutableStateOf(false) }
    // Blocks use their own fetcher; the other kinds wrap PagedFetch in a lambda with the same
    // (offset, limit) signature, so loadPage need not know the kind.
    val fetch: suspend (Int, Int) -> List<UserCard>? = remember(userId, kind) {
        when (kind) {
            "blocks" -> FetchBlocksCoroutine(vm)
            "requests" -> PagedFetch(vm, "/follow-requests", 0).let { f -> { o, l -> f(o, l) } }
            else -> PagedFetch(vm, "/users/$userId/$kind", 0).let { f -> { o, l -> f(o, l) } }
        }
    }
    suspend fun loadPage() {
        if (loading.value) return
        loading.value = true
        try {
            // The offset is the count already loaded: with 30 users shown, the call asks for
            // offset 30, limit 30. A null result leaves the list and hasMore as they were, and
            // finally still clears loading.
            val page = fetch(users.value?.size ?: 0, PAGE) ?: return
            users.value = (users.value ?: emptyList()) + page
            // A page of 12 after 30 gives 42 users and hides the button; a page of exactly 30
            // keeps it, even if the next page then comes back empty.
            hasMore.value = page.size >= PAGE
        } finally {
            loading.value = false
        }
    }
    LaunchedEffect(userId, kind) { loadPage() }
    val title = when (kind) {
        "followers" -> s.followersLabel()
        "following" -> s.followingLabel()
        "blocks" -> s.blockedLabel()
        else -> s.followRequestsLabel()
    }
    LazyColumn(Modifier.fillMaxSize()) {
        item { Text(title, Modifier.padding(16.dp), style = AppTextStyles.title) }
        // Rows are keyed by username, so each username must appear only once across the combined
        // pages.
        items(users.value.orEmpty(), key = { it.username }) { user ->
            UserListRow(user, onClick = { user.id?.let { nav.push(Screen.Profile(it)) } }) {
                if (kind == "requests") Row {
                    ActionButton(s.accept(), Modifier.padding(end = 8.dp)) {
                        scope.launch { acceptFollowRequest(vm, user, users) }
                    }
                    ActionButton(s.decline(), variant = ButtonVariant.Ghost) {
                        scope.launch { UnfollowJob(vm, user, users).run() }
                    }
                }
            }
        }
        if (hasMore.value) item {
            ActionButton(s.loadMore(), Modifier.fillMaxWidth().padding(16.dp), ButtonVariant.Secondary) {
                scope.launch { loadPage() }
            }
        }
    }
}
