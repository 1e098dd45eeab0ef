package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

/** The chats tab: the conversations, newest activity first as the server sends them; a direct chat is started by username. */
@Composable
fun ChatListScreen(vm: MainViewModel, isTab: Boolean, listState: LazyListState) {
    val strings = LocalStrings.current
    val tabs = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    val conversations = remember { mutableStateOf<List<Conversation>?>(null) }
    val username = remember { mutableStateOf("") }
    val nav = rememberChatRoomNavigator()

    // Loaded at once, on coming back to the tab (a group just left is gone) and again every nine seconds
    // while the app is in front, sealed previews opened.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(LocalTabActive.current) { ConversationsLoader2(vm, listState, conversations as androidx.compose.runtime.MutableState<List<*>?>).run() }

    Column(Modifier.fillMaxSize()) {
        TopBarWithBack(strings.chatsLabel(), onBack = if (isTab) null else tabs.pop) {
            ActionButton(strings.newGroup(), variant = ButtonVariant.Ghost) { tabs.push(Screen.Groups) }
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextInputField(username.value, { username.value = it }, Modifier.weight(1f), placeholder = strings.usernamePlaceholder())
            ActionButton(strings.newChat()) {
                val name = username.value.trim()
                if (name.isNotEmpty()) scope.launch { CreateConversationCoroutine(vm, UserCard(name, name), nav).run() }
            }
        }
        StormBanner(online = vm.isOnline())
        // A key on the server and none on this device; or keys set up but the recovery code not yet noted.
        if (app.call.E2EManager.state.value == app.call.ClientState.Locked) {
            ActionButton(strings.signInHeading(), Modifier.fillMaxWidth().padding(horizontal = 16.dp), ButtonVariant.Ghost) { tabs.push(Screen.SignIn) }
        } else if (app.call.E2EManager.needsBackup.value) {
            ActionButton(strings.recoveryHeading(), Modifier.fillMaxWidth().padding(horizontal = 16.dp), ButtonVariant.Ghost) { tabs.push(Screen.Recovery) }
        }
        val list = conversations.value
        if (list != null && list.isEmpty()) EmptyState(strings.chatsLabel())
        val rows = list.orEmpty()
        LazyColumn(Modifier.weight(1f), state = listState, contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp)) {
            items(rows.size) { index ->
                ConversationRowContent2(rows, { tabs.push(Screen.Chat((it as Conversation).id)) }, 0)(this, index)
            }
        }
    }
}

/** A [Navigator] for the jobs that open a conversation (ChatRoomKey): each key they push opens Screen.Chat over the tabs. */
@Composable
internal fun rememberChatRoomNavigator(): Navigator {
    val tabs = LocalTabNavigator.current
    val nav = remember { Navigator() }
    LaunchedEffect(nav) {
        snapshotFlow { nav.stack.lastOrNull() }.filterNotNull().collect { key ->
            nav.stack.clear()
            if (key is ChatRoomKey) tabs.push(Screen.Chat(key.id))
        }
    }
    return nav
}
