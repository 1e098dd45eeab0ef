package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.call.E2EManager
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.Conversation
import kotlinx.coroutines.launch

/** A conversation's messages, oldest first (older pages on request), and the field that sends a text. */
@Composable
fun ChatMessageList(vm: MainViewModel, conversation: Conversation) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val messages = remember(conversation.id) { mutableStateListOf<ChatMessage>() }
    val hasMore = remember(conversation.id) { mutableStateOf(false) }
    val draft = remember(conversation.id) { mutableStateOf("") }

    LaunchedEffect(conversation.id) {
        val page = vm.loadMessages(conversation.id) ?: return@LaunchedEffect
        messages.clear()
        messages.addAll(page.messages.sortedBy { it.id })
        hasMore.value = page.messages.size >= 50
    }

    Column(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp)) {
            if (hasMore.value) item {
                ActionButton(strings.loadMore(), Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                    scope.launch { MessagePageLoader(messages, vm, conversation.id, hasMore).invokeSuspend() }
                }
            }
            items(messages, key = { it.id }) { message ->
                MessageBubble(if (message.e2e != null) E2EManager.decryptMessage(conversation.id, message) else message, conversation.isGroup)
            }
        }
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            TextInputField(draft.value, { draft.value = it }, Modifier.weight(1f), placeholder = strings.messagePlaceholder())
            ActionButton(strings.submitLabel(), Modifier.padding(start = 8.dp)) {
                val text = draft.value
                scope.launch {
                    vm.sendChatText(conversation, text)?.let { sent ->
                        if (messages.none { it.id == sent.id }) messages.add(sent)
                        draft.value = ""
                    }
                }
            }
        }
    }
}

/** One message: own ones to the right; in a group, others' carry the sender's name. */
@Composable
private fun MessageBubble(message: ChatMessage, inGroup: Boolean) {
    Column(Modifier.fillMaxWidth(), horizontalAlignment = if (message.mine) Alignment.End else Alignment.Start) {
        Column(Modifier.widthIn(max = 300.dp).clip(RoundedCornerShape(14.dp))
            .background(if (message.mine) ColorPalette.accentSoft else ColorPalette.surface)
            .padding(horizontal = 12.dp, vertical = 8.dp)) {
            val sender = message.user
            if (inGroup && !message.mine && sender != null) Text(sender.displayName, style = AppTextStyles.captionStyle)
            Text(if (message.isSealed) "\ud83d\udd12 ${LocalStrings.current.encryptedMessage}" else message.text, style = AppTextStyles.body)
        }
    }
}
