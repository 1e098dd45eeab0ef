package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch

/** The pieces of a conversation row: its avatar, its title and the last message. */
object ChatComposables2 {
    /** A group's name; a direct chat is named after the partner (the first member). */
    fun title(conversation: Conversation): String =
        conversation.name.ifEmpty { conversation.members.firstOrNull()?.displayName.orEmpty() }

    /** Writes [value] into a flag [state]. */
    @JvmStatic
    fun setBooleanState(state: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
        state.value = value
    }

    @Composable
    @JvmStatic @JvmName("conversationHeader")
    fun ConversationAvatar(conversation: Conversation, size: Dp) {
        val partner = conversation.members.firstOrNull()
        if (conversation.isGroup || partner == null) UserAvatar(title(conversation), conversation.avatar, size)
        else UserAvatar(partner.username, partner.avatar, size)
    }

    @Composable
    fun ConversationItem(conversation: Conversation, modifier: Modifier = Modifier) {
        val strings = LocalStrings.current
        Column(modifier) {
            Text(title(conversation), maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTextStyles.subtitleStyle)
            val last = conversation.last
            val line = when {
                // A mention first; a sealed message, or one without text described by its attachment or share
                // (an unknown share leaves only the prefix); then the time.
                last != null -> (if (conversation.hasMention) "${strings.mention} \u00b7 " else "") +
                    (if (last.mine) "${strings.you}: " else if (conversation.isGroup) "${last.sender}: " else "") +
                    (if (last.sealed) "\ud83d\udd12 ${strings.encryptedMessage}" else last.text.ifBlank {
                        when {
                            last.mediaKind == "audio" -> "\u266a ${strings.voiceMessage}"
                            last.mediaKind == "video" -> "\u25b6 ${strings.video}"
                            last.hasMedia -> "\u25a3 ${strings.photo}"
                            else -> when (last.shareKind) {
                                "rule" -> "\u2197 ${strings.sharedRule}"
                                "post" -> "\u2197 ${strings.sharedPost}"
                                "profile" -> "\u2197 ${strings.sharedProfile}"
                                "story" -> "\u2197 ${strings.sharedStory}"
                                "challenge" -> "\u25b2 ${strings.challenge}"
                                else -> ""
                            }
                        }
                    }) + " \u00b7 " + (parseTimestamp(last.at)?.let { strings.relativeTime(it) } ?: "")
                conversation.isGroup -> strings.membersCount(conversation.members.size + 1)
                else -> null
            }
            if (line != null) Text(line, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTextStyles.captionStyle)
        }
    }

    /**
     * Reports in [scope] that one is typing in [conversationId] ([kind] "text") or recording a voice
     * message ("audio"), through sendTypingIndicator. A null kind posts nothing: the callers stop
     * renewing the report and the server drops it.
     */
    @JvmStatic
    fun launchLoadMessages(scope: kotlinx.coroutines.CoroutineScope, vm: app.main.MainViewModel, conversationId: Int, kind: String?) {
        if (kind != null) scope.launch { sendTypingIndicator(vm, conversationId, kind) }
    }
}

/** A small coloured label (private, following …). */
@Composable
fun TagPill(text: String, color: Color) {
    Text(text, Modifier.clip(RoundedCornerShape(8.dp)).background(color.copy(alpha = 0.18f)).padding(horizontal = 6.dp, vertical = 2.dp),
        style = AppTextStyles.captionStyle.copy(color = color))
}

/** Pages of users from [fetch] (given the count already loaded); [items] is null before the first page. */
class Paginator(private val fetch: suspend (Int) -> List<UserCard>?) {
    var items by mutableStateOf<List<UserCard>?>(null)
        private set
    var hasMore by mutableStateOf(true)
        private set

    suspend fun refresh() {
        items = null
        hasMore = true
        loadMore()
    }

    suspend fun loadMore() {
        val page = fetch(items?.size ?: 0)
        if (page == null) { hasMore = false; return }
        items = items.orEmpty() + page
        hasMore = page.isNotEmpty()
    }
}
