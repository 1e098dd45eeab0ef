/*
 * Fills a top bar row with action icons for one conversation, picking them from the conversation's
 * flags, and a null conversation leaves the row empty. Each icon's click passes the ids, scope and
 * state it needs to a helper (startCall, toggleMute, openGroupInfo or openConversationMenu), so
 * the row itself creates no state.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun RowScope.ConversationSheetContent(
    conversation: Conversation?,
    onCall: (Int, Boolean) -> Unit,
    conversationId: Int,
    scope: CoroutineScope,
    viewModel: MainViewModel,
    strings: AppStrings,
    navigator: TabNavigator,
    conversationState: MutableState<Conversation?>,
) {
    // Call icons appear only for members, and both go through startCall, differing only in the
    // video flag.
    if (conversation != null && conversation.isMember) {
        TopBarIcon(
            "ui_cam",
            onClick = { startCall(onCall, conversationState, conversationId, video = true) },
        )
        TopBarIcon(
            "ui_handset",
            onClick = { startCall(onCall, conversationState, conversationId, video = false) },
        )
    }
    // The icon and alpha come from the conversation passed in, so they update only when the caller
    // recomposes with a new value.
    if (conversation != null) {
        // Muted conversations show the muted icon, dimmed.
        TopBarIcon(
            if (conversation.isMuted) "ui_muted" else "ui_bell",
            alpha = if (conversation.isMuted) 0.55f else 0.9f,
            onClick = { toggleMute(conversationId, conversationState, scope, conversation, viewModel, strings) },
        )
    }
    // For a non-null conversation exactly one of the group info and menu icons appears, because
    // these two checks split on isGroup.
    if (conversation != null && conversation.isGroup) {
        TopBarIcon(
            "ui_group",
            onClick = { openGroupInfo(navigator, conversationId) },
        )
    }
    if (conversation != null && !conversation.isGroup) {
        TopBarIcon(
            "ui_dots",
            onClick = { openConversationMenu(navigator, conversationId) },
        )
    }
}
