/*
 * Two sheet bodies that read and write MutableState owned by the caller. CardPickerSheet shows a
 * search field and a toggleable list of users, and keeps the picks in selectedCards. Its save
 * button hands selectedCards, isSaving and the selection flag to CardSaveAction. UserCardSheet
 * shows one user with three buttons: open the profile, add or remove the user based on current
 * membership, and ban, which needs a confirm state that belongs to the shown card.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import app.tasks.TaskScope
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope

/**
 * Sheet content for picking users to add to a conversation.
 * Selected users are listed first, followed by the remaining candidates.
 */
@Composable
internal fun ColumnScope.CardPickerSheet(
    strings: AppStrings,
    scope: TaskScope,
    client: MainViewModel,
    conversationId: Int,
    onSelect: (List<UserCard>) -> Unit,
    searchQuery: MutableState<String>,
    selectedCards: MutableState<List<UserCard>>,
    memberCards: MutableState<List<UserCard>>,
    isSaving: MutableState<Boolean>,
) {
    Text(strings.addMembers(), style = AppTextStyles.heading.copy(fontSize = 20.sp))
    TextInputField(
        query = searchQuery.value,
        onQueryChange = { searchQuery.value = it },
        placeholder = strings.searchUsers(),
    )
    // Selected cards come first, then the memberCards whose username is not selected, so each
    // username is listed once. For example, selected [a] and members [a, b] give [a, b]. Selected
    // cards missing from memberCards still appear.
    val availableCards = selectedCards.value + memberCards.value.filterNot { c -> selectedCards.value.any { it.username == c.username } }
    if (availableCards.isEmpty()) {
        // With nothing to list, a blank query gives the no-users text and any other query gives
        // the no-results text.
        Text(
            if (searchQuery.value.isBlank()) strings.noUsersToAdd() else strings.noSearchResults(),
            Modifier.padding(vertical = 8.dp),
            style = AppTextStyles.caption,
        )
    }
    // The list is capped at 380 dp, so longer lists scroll inside the sheet instead of growing it.
    LazyColumn(modifier = Modifier.heightIn(max = 380.dp)) {
        items(availableCards) { card ->
            val selected = selectedCards.value.any { it.username == card.username }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Each tap replaces the list with a new one, which updates the state. A
                        // newly picked card is added to the end of the selected block and so moves
                        // into the top part of the list.
                        selectedCards.value = if (selected) {
                            selectedCards.value.filterNot { it.username == card.username }
                        } else {
                            selectedCards.value + card
                        }
                    }
                    .padding(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                UserAvatar(card.displayName, card.avatar, 44)
                Spacer(Modifier.width(12.dp))
                Text(card.username)
            }
        }
    }
    // The selection flag is false while a save is running or when nothing is picked. In either
    // case the button is drawn at 0.4 alpha.
    val hasSelection = selectedCards.value.isNotEmpty() && !isSaving.value
    // The label includes the count once anything is picked, for example three picks give
    // addMembersCount(3).
    val label = if (selectedCards.value.isEmpty()) strings.addMembers() else strings.addMembersCount(selectedCards.value.size)
    PxButton(
        label,
        Modifier.fillMaxWidth().alpha(if (!hasSelection) 0.4f else 1f),
        onClick = CardSaveAction(hasSelection, scope, isSaving, client, conversationId, selectedCards, onSelect),
    )
}

/**
 * Sheet content with the actions available for a single user of a conversation.
 */
@Composable
internal fun ColumnScope.UserCardSheet(
    strings: AppStrings,
    navigator: Navigator,
    card: UserCard,
    conversation: Conversation?,
    scope: CoroutineScope,
    client: MainViewModel,
    conversationId: Int,
    sheetUser: MutableState<UserCard?>,
    conversationState: MutableState<Conversation?>,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        UserAvatar(card.displayName, card.avatar, 44)
        Spacer(Modifier.width(12.dp))
        Text(card.username, style = AppTextStyles.heading.copy(fontSize = 20.sp))
    }
    // sheetUser is cleared before openProfile runs.
    PxButton(
        strings.viewProfile(),
        Modifier.fillMaxWidth(),
        ButtonVariant.Ghost,
        onClick = {
            sheetUser.value = null
            navigator.openProfile(card)
        },
    )
    val username = card.username
    // A null conversation counts as not a member, so the button then offers to add the user.
    val isMember = conversation != null && conversation.members.contains(username)
    // The label, the variant and the flag passed to CardSaveAction all come from the same isMember
    // value.
    PxButton(
        if (isMember) strings.removeFromConversation() else strings.addToConversation(),
        Modifier.fillMaxWidth(),
        if (isMember) ButtonVariant.Danger else ButtonVariant.Primary,
        onClick = CardSaveAction(scope, sheetUser, client, conversationId, card, isMember, conversationState),
    )
    // Asks for a second tap before the action is carried out.
    val confirming = remember(card) { mutableStateOf(false) }
    // Because the state is remembered per card, switching to another user resets it to false.
    // While it is true, the label changes to confirmBan with the username.
    PxButton(
        if (confirming.value) strings.confirmBan(username) else strings.ban(),
        Modifier.fillMaxWidth(),
        ButtonVariant.Danger,
        onClick = ConfirmedMemberAction(scope, confirming, sheetUser, client, conversationId, card, conversationState),
    )
}
