/*
 * Wraps a conversation row in one of two chat sections, picked by kind: 0 uses the first section
 * title and passes 0 to ConversationRow, and any other value uses the second title and passes 1.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat.ChatSection
import com.sybenix.app.data.Conversation

class ConversationItemLambda(
    private val strings: AppStrings,
    private val conversation: Conversation,
    private val state: MutableState<*>,
    private val kind: Int
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> ChatSection(strings.firstConversationSection()) {
                ConversationRow(
                    conversation,
                    state,
                    0
                )
            }
            else -> ChatSection(strings.secondConversationSection()) {
                ConversationRow(
                    conversation,
                    state,
                    1
                )
            }
        }
    }
}
