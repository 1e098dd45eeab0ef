/*
 * Shows the quick-reaction bar for one chat message: a rounded row with one tappable emoji per
 * entry of reactionEmojis, plus an extra eye button on the user's own messages. Taps only change
 * caller-owned state and hand work to the view model. An emoji tap hides the menu through
 * showReactionsMenu and passes the message, emoji, scope and reactionsExpanded callback to
 * toggleReaction. The eye button hides the menu and sets bubbleLongPressed.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.AppIcon
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import kotlinx.coroutines.CoroutineScope

internal class ChatMessageContent(
    private val message: ChatMessage,
    private val scope: CoroutineScope,
    private val viewModel: MainViewModel,
    private val reactionsExpanded: (Boolean) -> Unit,
    private val showReactionsMenu: MutableState<Boolean>,
    private val bubbleLongPressed: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The clip and the border share one 24dp shape, so the background and the outline both
        // follow the rounded corners.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(24.dp))
                .background(ColorPalette.surface)
                .border(1.dp, ColorPalette.border, RoundedCornerShape(24.dp))
                .padding(horizontal = 6.dp, vertical = 4.dp),
        ) {
            val message = message
            for (emoji in reactionEmojis) {
                // Highlight the emoji when the current user already reacted with it
                val selected = message.reactions.any { it.emoji == emoji && it.mine }
                // The clip comes before the background and clickable, so the highlight and the
                // touch ripple are rounded; the trailing padding lies inside the clickable area
                // and enlarges the touch target.
                Text(
                    text = emoji,
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (selected) ColorPalette.highlight else Color.Transparent)
                        .clickable {
                            // Cleared before the toggle call, so the menu closes on every emoji
                            // tap.
                            showReactionsMenu.value = false
                            viewModel.toggleReaction(scope, message, emoji, reactionsExpanded)
                        }
                        .padding(horizontal = 6.dp, vertical = 4.dp),
                    fontSize = 24.sp,
                )
            }
            if (message.isMine) {
                val message = message
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .clickable {
                            showReactionsMenu.value = false
                            // Setting bubbleLongPressed reports the eye tap to the caller instead
                            // of handling it here.
                            bubbleLongPressed.value = true
                        }
                        .padding(8.dp),
                ) {
                    AppIcon("ui_eye", 20)
                }
            }
        }
    }
}
