/*
 * Searches users as the query is typed and lists the matches, with a load-more button for further
 * pages. The query state is shared by the text field, UserSearchTask and the PagedFetch, so each
 * reads the current text. UserSearchTask writes the first page inside an effect keyed on the
 * query. The button then appends later pages, using the list's size as the offset.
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
import app.ui2.InfoText
import app.ui2.LocalStrings
import app.ui2.PagedFetch
import app.ui2.Screen
import app.ui2.TextInputField
import app.ui2.UserSearchTask
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch

/**
 * User search: each change of the query restarts [UserSearchTask] (debounced; an empty query
 * clears the list at once); further pages come from [PagedFetch] over the same query.
 */
@Composable
fun SearchScreen(vm: MainViewModel) {
    val s = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    val query = remember { mutableStateOf("") }
    val users = remember { mutableStateOf<List<UserCard>>(emptyList()) }
    val more = remember { PagedFetch(vm, query, 1) }
    val hasMore = remember { mutableStateOf(false) }
    // Keyed on the query text, so each edit cancels the running search and starts a new one;
    // hasMore is set only once UserSearchTask returns.
    LaunchedEffect(query.value) {
        UserSearchTask(vm, query, users)
        // UserSearchTask asks for 20; a full first page may have more.
        hasMore.value = users.value.size >= 20
    }
    LazyColumn(Modifier.fillMaxSize()) {
        item { Text(s.searchUsers(), Modifier.padding(16.dp), style = AppTextStyles.title) }
        item {
            TextInputField(query.value, { query.value = it }, Modifier.fillMaxWidth().padding(horizontal = 16.dp), placeholder = s.searchPlaceholder())
        }
        // The notice shows only for a non-blank query with no rows, so a blank query shows neither
        // rows nor the notice.
        if (query.value.isNotBlank() && users.value.isEmpty()) item { InfoText(s.noSearchResults()) }
        items(users.value, key = { it.username }) { user ->
            UserListRow(user, onClick = { user.id?.let { nav.push(Screen.Profile(it)) } })
        }
        if (hasMore.value) item {
            ActionButton(s.loadMore(), Modifier.fillMaxWidth().padding(16.dp), ButtonVariant.Secondary) {
                scope.launch {
                    // With 20 rows shown, this asks for offset 20, limit 20; 7 results make 27
                    // rows and hide the button. A null page changes nothing.
                    val page = more(users.value.size, 20) ?: return@launch
                    users.value = users.value + page
                    hasMore.value = page.size >= 20
                }
            }
        }
    }
}
