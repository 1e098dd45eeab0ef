/*
 * Shows the user's group conversations, a form that creates a group from a name and
 * comma-separated usernames, and a group search. The conversation list loads once on entry, and
 * the search reruns on each query change. Search hits and list rows open the group screen, and the
 * create job also receives a chat-room navigator.
 */
package app.social

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import app.ui2.AppTextStyles
import app.ui2.SheetData
import app.ui2.runSearchGroupsJob
import com.sybenix.app.data.GroupHit
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.ConversationRowContent2
import app.ui2.ConversationsLoader
import app.ui2.CreateGroupConversation
import app.ui2.LocalStrings
import app.ui2.Screen
import app.ui2.SectionLabel
import app.ui2.TextInputField
import app.ui2.TopBarWithBack
import app.ui2.rememberChatRoomNavigator
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.launch

/** The groups one is in, and a new group: its name and the usernames of its first members. */
@Composable
fun GroupsScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val tabs = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // Null until the loader stores a list; it is read through orEmpty, so an unloaded list draws
    // no rows.
    val conversations = remember { mutableStateOf<List<Conversation>?>(null) }
    val name = remember { mutableStateOf("") }
    val members = remember { mutableStateOf("") }
    val usernames = remember { mutableStateOf(emptySet<String>()) }
    val nav = rememberChatRoomNavigator()
    val query = remember { mutableStateOf("") }
    val found = remember { mutableStateOf<List<Any?>>(emptyList()) }
    val sheet = remember { SheetData() }

    // Public and open groups by name; a new query cancels the one still waiting.
    LaunchedEffect(query.value) { runSearchGroupsJob(sheet, vm, query, found) }

    // Keyed by Unit, so the list loads once when the screen enters the composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { ConversationsLoader(vm, conversations).invoke(this) }

    Column(Modifier.fillMaxSize()) {
        TopBarWithBack(strings.groupSheetTitle(), onBack = tabs.pop)
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            SectionLabel(strings.newGroup().uppercase())
            TextInputField(name.value, { name.value = it }, placeholder = strings.namePlaceholder())
            TextInputField(members.value, { members.value = it }, placeholder = strings.groupMembersPlaceholder())
            ActionButton(strings.create, Modifier.fillMaxWidth()) {
                // Splits on commas, trims, drops blanks and removes duplicates, so "ann, bob,,ann
                // " becomes {ann, bob}. The set is stored before the job launches, so the job
                // reads this value.
                usernames.value = members.value.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                scope.launch { CreateGroupConversation(vm, name, usernames, nav).invoke(this) }
            }
        }
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            TextInputField(query.value, { query.value = it }, placeholder = strings.searchGroupsPlaceholder())
            // Only GroupHit entries of the untyped result list are drawn; anything else in it is
            // skipped.
            found.value.filterIsInstance<GroupHit>().forEach { hit ->
                Text(hit.name, Modifier.fillMaxWidth().clickable { tabs.push(Screen.Group(hit.id)) }.padding(vertical = 8.dp), style = AppTextStyles.body)
            }
        }
        // Conversations not flagged isGroup are left out.
        val groups = conversations.value.orEmpty().filter { it.isGroup }
        LazyColumn(Modifier.weight(1f).padding(horizontal = 16.dp)) {
            // Each row comes from the function ConversationRowContent2 returns, called with the
            // item scope and the index. Its click casts the item back to Conversation to open that
            // group.
            items(groups.size) { index ->
                ConversationRowContent2(groups, { tabs.push(Screen.Group((it as Conversation).id)) }, 0)(this, index)
            }
        }
    }
}
