/*
 * Renders one row of a lazy chat list from prepared drafts: a day header when the draft carries a
 * day, otherwise a call row, a system row or a full message bubble. The class holds every
 * list-wide input and shared state, so the list can call it per index with just the item scope and
 * position. Read and selected flags come from comparing the message id with the last read and
 * selected id states. Callbacks handed to rows are remembered so they keep their identity across
 * recompositions unless their keys change.
 */
package app.ui2

import actions.MessageCallbacks
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import callbacks.PostCallbacks
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.Conversation
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import app.main.MainViewModel
import zones.zoneIdOf

class MessageListItem(
    val messages: List<ChatDraft>,
    val strings: MessageStrings,
    val zoneId: String,
    val onCallClick: (Int, Boolean) -> Unit,
    val conversationId: Int,
    val conversation: Conversation?,
    val client: MainViewModel,
    val messageList: List<ChatMessage>,
    val scope: CoroutineScope,
    val listState: LazyListState,
    val showDateHeaders: MutableState<Boolean>,
    val lastReadIndex: MutableState<Int>,
    val selectedId: MutableState<Int?>,
    val onReply: MutableState<ChatDraft?>,
    val onReact: MutableState<Pair<Int, ChatDraft>?>,
    val uiState: R0.u_2,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        val msg = messages[index]
        val day = msg.day
        if (day != null) {
            Box(
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = relativeDayLabel(day, strings, zoneId),
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(ColorPalette.tint3)
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                    style = chatMetaTextStyle.copy(fontSize = 12.sp),
                )
            }
        } else {
            // A draft without a day must carry a message; a null message here throws.
            val content = msg.message!!
            // A call kind without call details falls through to the system row, since its kind is
            // still non-null.
            if (content.kind == "call" && content.call != null) {
                // Keyed on the callback and conversation id, so a new wrapper is built only when
                // either changes.
                val onCall = remember(onCallClick, conversationId) {
                    BooleanCallback(conversationId, onCallClick, showDateHeaders)
                }
                CallMessageRow(strings, content, zoneId, onCall)
            } else if (content.kind != null) {
                SystemMessageRow(strings, content)
            } else {
                // Treated as false when the conversation is null.
                val isDisappearing = conversation?.isDisappearing() == true
                // Ids at or below the last read value count as read; with a last read of 40, id 40
                // is read and id 41 is not.
                val isRead = content.id <= lastReadIndex.value
                val isSelected = content.id == selectedId.value
                // Built once with no keys and kept for as long as the item stays composed.
                val onReplyChange = remember { PostCallbacks(2, onReply) }
                // Rebuilt whenever the message content changes, so the reaction targets the
                // current message.
                val onReactClick = remember(content) { DispatchAction(content, 0, onReact) }
                // Rebuilt when the message list, scope or list state changes; the selected id
                // state is shared as is.
                val highlightMessage = remember(messageList, scope, listState) {
                    FindMessageLambda(messageList, scope, listState, selectedId)
                }
                val togglePin = remember(content) { MessageCallbacks(uiState, 2, content) }
                MessageBubble(
                    client,
                    content,
                    msg.extras,
                    zoneId,
                    msg.compact,
                    isDisappearing,
                    isRead,
                    onReplyChange,
                    isSelected,
                    onReactClick,
                    highlightMessage,
                    togglePin,
                )
            }
        }
    }
}

// Label for a day header: today, yesterday, weekday within a week, otherwise a date.
private fun relativeDayLabel(day: LocalDate, strings: MessageStrings, zoneId: String): String {
    // Today is taken in the given zone, so near midnight the label can differ from the device's
    // local date.
    val today = LocalDate.now(zoneIdOf(zoneId))
    // Positive for past days; a future day gives a negative count and falls through to the date
    // format.
    val daysAgo = ChronoUnit.DAYS.between(day, today)
    // Only German gets its own locale; every other language uses English names.
    val locale = if (strings.language == Language.DE) Locale.GERMAN else Locale.ENGLISH
    return when {
        daysAgo == 0L -> strings.today
        daysAgo == 1L -> strings.yesterday
        // For example, a day four days ago shows its full weekday name.
        daysAgo in 2L until 7L -> day.dayOfWeek.getDisplayName(TextStyle.FULL, locale)
        else -> day.format(
            DateTimeFormatter.ofPattern(
                if (strings.language == Language.DE) {
                    // The year is left out for the current year, so a date in the current year
                    // shows day and month only, while one in an earlier year adds the year.
                    if (day.year == today.year) "d. MMMM" else "d. MMMM yyyy"
                } else {
                    if (day.year == today.year) "MMMM d" else "MMMM d, yyyy"
                },
                locale,
            ),
        )
    }
}
