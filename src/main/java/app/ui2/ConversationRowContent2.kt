/*
 * Draws one row of a mixed list, picked by index. When kind is 0 the element is cast to
 * Conversation and shown as a clickable rounded row with an avatar and the item. Any other kind
 * casts it to UserCard and hands it to UserCardRow. In both branches the click handler is wrapped
 * in a remembered lambda that passes the element to onClick.
 */
package app.ui2

import com.sybenix.app.data.Conversation
import com.sybenix.app.data.UserCard
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

class ConversationRowContent2(
    private val conversations: List<Any>,
    private val onClick: (Any) -> Unit,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(
        itemScope: Any,
        index: Int,
    ) {
        // kind applies to the whole list, so every element must match that branch's type, or the
        // cast throws ClassCastException.
        when (kind) {
            0 -> {
                val item = conversations[index] as Conversation
                // Keyed on onClick and item, remember returns the same lambda on each
                // recomposition until either key changes, so clickable gets a stable callback.
                val clickAction = remember(onClick, item) { { onClick(item) } }
                // clip comes before clickable, so the click indication stays inside the 14dp
                // rounded shape. Padding comes last, so the vertical padding is part of the touch
                // area.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(14.dp))
                        .clickable(onClick = clickAction)
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    ChatComposables2.ConversationAvatar(item, 44.dp)
                    Spacer(Modifier.width(12.dp))
                    // weight(1f) gives the item whatever width is left after the 44dp avatar and
                    // the 12dp spacer.
                    ChatComposables2.ConversationItem(item, Modifier.weight(1f))
                }
            }

            else -> {
                val item = conversations[index] as UserCard
                val clickAction = remember(onClick, item) { { onClick(item) } }
                UserCardRow(item, onClick = clickAction)
            }
        }
    }
}
