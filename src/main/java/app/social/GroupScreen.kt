/*
 * Shows one group by id. A loader fills remembered states for the conversation, its rules,
 * challenges and ranking, and runs again whenever the join counter or the refresh tick changes.
 * Until the conversation arrives, only the top bar with an empty title is drawn. Members get an
 * open-chat button and the settings block, and others a join button. Admins can long-press rules
 * into a selection and remove them through a bottom sheet that receives the refresh tick.
 */
package app.social

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ActionButton
import app.ui2.BottomSheet
import app.ui2.ButtonVariant
import app.ui2.ColorPalette
import app.ui2.SelectionSheetContent
import app.ui2.AppTextStyles
import app.ui2.ChatComposables2
import app.ui2.ConversationDataLoader
import app.ui2.JoinConversationCoroutine
import app.ui2.LocalStrings
import app.ui2.Screen
import app.ui2.SectionLabel
import app.ui2.TopBarWithBack
import app.ui2.UserCardRow
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RankEntry
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.launch

/** A group: its members and rules; members open its chat, others of an open group join it. */
@Composable
fun GroupScreen(vm: MainViewModel, id: Int) {
    val strings = LocalStrings.current
    val tabs = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // Every state here is keyed by id, so opening another group starts from empty lists and a null
    // conversation.
    val conversation = remember(id) { mutableStateOf<Conversation?>(null) }
    val rules = remember(id) { mutableStateOf<List<RuleDetail>>(emptyList()) }
    val challenges = remember(id) { mutableStateOf<List<Challenge>>(emptyList()) }
    val ranking = remember(id) { mutableStateOf<List<RankEntry>>(emptyList()) }
    // The join counter is handed to the join coroutine and bumped by the challenges block's
    // callback; any change reruns the loader below.
    val joins = remember(id) { mutableIntStateOf(0) }
    // An admin's selection of the group's rules (a long press starts it), removed through the selection sheet.
    val refreshTick = remember(id) { mutableIntStateOf(0) }
    val selectionMode = remember(id) { mutableStateOf(false) }
    val selectedIds = remember(id) { mutableStateOf(emptySet<Int>()) }
    val sheetVisible = remember(id) { mutableStateOf(false) }
    // Leaving selection mode empties the selection, so a later long press starts from nothing.
    LaunchedEffect(selectionMode.value) { if (!selectionMode.value) selectedIds.value = emptySet() }

    LaunchedEffect(id, joins.intValue, refreshTick.intValue) { ConversationDataLoader(vm, id, conversation, rules, challenges, ranking).load() }

    val group = conversation.value
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            TopBarWithBack(group?.let { ChatComposables2.title(it) } ?: "", onBack = tabs.pop)
            if (group == null) return@Column
            Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Adds one when isMember is true: 4 listed members and a member viewer give 5,
                // while an outsider sees 4.
                Text(strings.membersCount(group.members.size + if (group.isMember) 1 else 0), style = AppTextStyles.caption)
                if (group.isMember) ActionButton(strings.openChat(), Modifier.fillMaxWidth()) { tabs.push(Screen.Chat(id)) }
                else ActionButton(strings.joinLabel(), Modifier.fillMaxWidth()) {
                    scope.launch { JoinConversationCoroutine(vm, id, conversation, joins)() }
                }
            }
            LazyColumn(Modifier.weight(1f)) {
                if (group.isMember) item { GroupSettings(vm, id, conversation, rules) }
                items(group.members) { member -> UserCardRow(member, onClick = { tabs.openProfile(member) }) { MemberAdminActions(vm, id, member, conversation) } }
                if (rules.value.isNotEmpty()) item { SectionLabel(strings.rulesLabel().uppercase(), Modifier.padding(16.dp)) }
                items(rules.value) { rule ->
                    val picked = rule.id in selectedIds.value
                    Text(rule.name, Modifier.fillMaxWidth()
                        .combinedClickable(onLongClick = { if (group.isAdmin) { selectionMode.value = true; selectedIds.value += rule.id } }) {
                            if (selectionMode.value) selectedIds.value = if (picked) selectedIds.value - rule.id else selectedIds.value + rule.id
                        }
                        .background(if (picked) ColorPalette.surface else androidx.compose.ui.graphics.Color.Transparent)
                        .padding(horizontal = 16.dp, vertical = 6.dp), style = AppTextStyles.body)
                }
                // This button only opens the sheet; nothing is removed from here.
                if (selectionMode.value && selectedIds.value.isNotEmpty()) item {
                    ActionButton(strings.deleteLabel(selectedIds.value.size), Modifier.fillMaxWidth().padding(horizontal = 16.dp), ButtonVariant.Danger) { sheetVisible.value = true }
                }
                // The challenges block's callback bumps the join counter, so the group is reloaded
                // after it acts.
                item { app.ui2.GroupChallenges(vm, group, challenges.value, rules.value) { joins.intValue++ } }
            }
        }
        // Dismissing the sheet only hides it; the selection and the mode stay as they were.
        if (sheetVisible.value) BottomSheet({ sheetVisible.value = false }) {
            Column(Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // The sheet gets the selected rules that still appear in the current rule list,
                // copied into a new list. It also gets the sheet, selection-mode and refresh-tick
                // states.
                SelectionSheetContent(id, sheetVisible, selectionMode, refreshTick, scope,
                    ArrayList(rules.value.filter { it.id in selectedIds.value }), vm, strings)
            }
        }
    }
}
