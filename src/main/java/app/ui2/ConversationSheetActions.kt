package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** An icon of the conversation's top bar. */
@Composable
internal fun TopBarIcon(icon: String, alpha: Float = 1f, onClick: () -> Unit) = ActionWithCount(icon, alpha = alpha, onClick = onClick)

/** Starts a call in the loaded conversation: video for the camera icon, voice for the handset. */
internal fun startCall(onCall: (Int, Boolean) -> Unit, conversationState: MutableState<Conversation?>, conversationId: Int, video: Boolean) {
    if (conversationState.value != null) onCall(conversationId, video)
}

/** Mutes or unmutes the conversation; the shown conversation follows the server's answer. */
internal fun toggleMute(conversationId: Int, conversationState: MutableState<Conversation?>, scope: CoroutineScope,
                        conversation: Conversation, viewModel: MainViewModel, strings: AppStrings) {
    scope.launch { MuteConversationCoroutine(viewModel, conversationId, conversation, strings, conversationState)() }
}

/** The group's page: members, rules and its settings. */
internal fun openGroupInfo(navigator: TabNavigator, conversationId: Int) = navigator.push(Screen.Group(conversationId))

/** A direct conversation's page: its member and rules. */
internal fun openConversationMenu(navigator: TabNavigator, conversationId: Int) = navigator.push(Screen.Group(conversationId))
