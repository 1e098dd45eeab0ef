/*
 * Adds list items to a lazy list: one chat-list row per conversation, and user-card rows for
 * member search and for picking users. A conversation row shows an avatar, then a text column with
 * a single subtitle line, then optional mention and unread badges. The avatar is a story ring when
 * the direct-chat partner has a story, and a plain avatar otherwise. The subtitle is picked by
 * priority from typing state, an active call, the last message, or a group member count. Clicks go
 * either to the Navigator or to callbacks supplied by the caller.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.sybenix.app.data.Conversation
import com.sybenix.app.data.UserCard

import app.main.MainViewModel
import app.main.parseTime

import kotlinx.coroutines.CoroutineScope

/**
 * Each conversation becomes one item, and tapping anywhere on the row opens it through the
 * navigator; vm and scope are used only to open the partner's story from the ring.
 */
fun LazyListScope.ConversationRowContent(
    msgs: MessageStrings,
    nav: Navigator,
    scope: CoroutineScope,
    vm: MainViewModel,
    conversations: List<Conversation>
) {
    items(conversations) { conversation ->
        Row(
            Modifier.fillMaxWidth().clickable { nav.openConversation(conversation) }.padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Direct chats show the partner's story ring when there is one
            val row = if (conversation.isGroup) null else Stories.rowFor(conversation.members.firstOrNull()?.id)
            // The plain avatar is used for groups and whenever Stories.rowFor returns null, which
            // includes being passed a null id when members is empty; note the sizes differ, 42.dp
            // for the ring versus 52 here.
            if (row != null) {
                StoryAvatar(row.avatar, 42.dp, true, { vm.openStory(row, scope) })
            } else {
                Conversation.Avatar(conversation, 52)
            }
            Spacer(Modifier.width(12.dp))
            // The weight makes the text column take all width left over, so the badges stay pinned
            // to the row's right edge.
            Column(Modifier.weight(1f)) {
                Conversation.Title(conversation)
                val typing = conversation.typing
                // Several people typing are summarised in one line
                val typingText = if (typing.size > 1) {
                    typingSummary(msgs, typing)
                } else {
                    // With exactly one typist, kind "audio" yields the name followed by
                    // msgs.recordingAudio, and any other kind yields the name followed by
                    // msgs.typing; with nobody typing this is null, so the branches below decide
                    // the line.
                    typing.firstOrNull()?.let { "${it.name} ${if (it.kind == "audio") msgs.recordingAudio else msgs.typing}" }
                }
                val unread = conversation.unread
                val mentioned = conversation.hasMention
                val call = conversation.call
                val last = conversation.last
                // Priority of the subtitle: typing beats an active call, which beats the last
                // message; only a group with no last message falls through to the member count,
                // and a direct chat with none shows no subtitle.
                if (typingText != null) {
                    Text(
                        typingText,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppType.body.copy(color = Palette.accent)
                    )
                } else if (call != null) {
                    Text(
                        (if (call.isVideo) "\ud83d\udcf9 " else "\ud83d\udcde ") + msgs.activeCall(call.participants),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppType.body.copy(color = Palette.accent)
                    )
                } else if (last != null) {
                    // Kept mutable because event previews drop the sender for the user's own
                    // events.
                    var sender: String? = last.senderName
                    val fromMe = last.fromMe
                    // Own messages get the "you" prefix, group messages get the sender's name, and
                    // a partner's message in a direct chat gets no prefix.
                    val prefix = if (fromMe) "${msgs.you}: " else if (conversation.isGroup) "$sender: " else ""
                    val event = last.eventType
                    val callLine = last.callLine
                    // Call and other event previews never use the prefix; only the encrypted and
                    // plain-text branches below add it.
                    val preview = if (event == "call" && callLine != null) {
                        android.support.v4.media.session.b_2.k(msgs, callLine, true)
                    } else if (event != null) {
                        // The user's own events reach b_2.m with a null sender.
                        if (fromMe) sender = null
                        // The target is passed as null when it is the user, and as an empty string
                        // when the message has no target at all.
                        val targetName = if (last.targetIsMe) null else last.target?.name ?: ""
                        android.support.v4.media.session.b_2.m(msgs, event, sender, targetName)
                    } else if (last.encrypted) {
                        "$prefix\ud83d\udd12 ${msgs.encryptedMessage}"
                    } else {
                        var text = last.text
                        // Messages without text are described by their attachment
                        if (text.isBlank()) {
                            val media = last.mediaType
                            // Attachments are checked in a fixed order (audio, video, photo, then
                            // share type), so a blank message marked both photo and shared shows
                            // as a photo; an unknown share type leaves the text empty, so only the
                            // prefix remains.
                            text = if (media == "audio") {
                                "\u266a ${msgs.voiceMessage}"
                            } else if (media == "video") {
                                "\u25b6 ${msgs.video}"
                            } else if (last.isPhoto) {
                                "\u25a3 ${msgs.photo}"
                            } else {
                                when (last.shareType) {
                                    "rule" -> "\u2197 ${msgs.sharedRule}"
                                    "post" -> "\u2197 ${msgs.sharedPost}"
                                    "profile" -> "\u2197 ${msgs.sharedProfile}"
                                    "story" -> "\u2197 ${msgs.sharedStory}"
                                    "challenge" -> "\u25b2 ${msgs.challenge}"
                                    else -> ""
                                }
                            }
                        }
                        prefix + text
                    }
                    // The line is joined as mention marker, preview, middle dot, time; if
                    // parseTime returns null the time is empty and the line ends with the
                    // separator.
                    val mention = if (mentioned) "${msgs.mention} \u00b7 " else ""
                    val time = parseTime(last.sentAt)?.let { msgs.relativeTime(it) } ?: ""
                    // The colour gives a mention precedence over unread state: mentioned uses
                    // Palette.mention, otherwise any unread count uses primary text, and read rows
                    // use secondary.
                    Text(
                        mention + preview + " \u00b7 " + time,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = previewStyle(
                            AppType.body.copy(
                                color = if (mentioned) Palette.mention else if (unread > 0) Palette.textPrimary else Palette.textSecondary
                            )
                        )
                    )
                } else if (conversation.isGroup) {
                    // The count is one more than members.size, so three listed members display as
                    // four.
                    Text(msgs.membersCount(conversation.members.size + 1), style = AppType.body)
                }
            }
            // This badge appears whenever there is a mention, no matter which subtitle won; a 6.dp
            // gap separates it from the unread badge that follows.
            if (conversation.hasMention) {
                Box(
                    Modifier.clip(RoundedCornerShape(8)).background(Palette.mention).padding(horizontal = 7.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "@",
                        style = TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold, lineHeight = 14.sp)
                    )
                }
                Spacer(Modifier.width(6.dp))
            }
            // Shown only for a positive count, and the full number is printed without any cap.
            if (conversation.unread > 0) {
                Box(
                    Modifier.clip(RoundedCornerShape(8)).background(Palette.badge).padding(horizontal = 7.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        conversation.unread.toString(),
                        style = AppType.caption.copy(color = Color.White, fontSize = 11.sp)
                    )
                }
            }
        }
    }
}

/**
 * One item per card in strings; a tap opens that member in the context of subject, handing the
 * navigator the shared target state, and the trailing slot is filled by UserCardCallback.
 */
fun LazyListScope.UserSearchItemContent(
    msgs: MessageStrings,
    nav: Navigator,
    target: MutableState<ProfileTarget?>,
    subject: Conversation,
    strings: List<UserCard>
) {
    items(strings) { card ->
        UserCardItem(card, { nav.openMember(subject, card, target) }) {
            UserCardCallback(subject, card, msgs)
        }
    }
}

/**
 * Same card layout, but selection and story opening are left to the caller's callbacks rather than
 * the navigator.
 */
fun LazyListScope.MultiContentLambda(
    vm: MainViewModel,
    scope: CoroutineScope,
    cards: List<UserCard>,
    onSelect: (UserCard) -> Unit,
    onStory: (UserCard) -> Unit
) {
    items(cards) { card ->
        UserCardItem(card, { onSelect(card) }) {
            UserCardStoryContent(card, scope, vm, onStory)
        }
    }
}
