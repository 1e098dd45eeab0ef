/*
 * Flips a conversation's auto-follow flag on the server, then mirrors the change into the UI
 * states.
 */
package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import com.sybenix.app.data.Conversation

/** Toggle auto-follow status for a conversation via API. */
class ConversationAutoFollowToggle(
    val repository: MainViewModel,
    val conversationId: Int,
    val conversation: Conversation,
    val conversationState: MutableState<Conversation?>,
    val countState: MutableIntState,
) {
    /**
     * The body carries the negated flag, e.g. autoFollow false sends {"on": true}; the new value
     * comes from the captured conversation, not from conversationState.
     */
    suspend fun toggleAutoFollow() {
        val path = "/conversations/$conversationId/auto-follow"
        val map = LinkedHashMap<String, JsonElement>()
        map.put("on", JsonPrimitive(!conversation.autoFollow))
        val body = JsonObject(map)
        val ok = repository.request("PUT", path, body, true)
        // On a false result nothing changes; on success countState rises by one.
        if (ok) {
            conversationState.value = conversation.copy(
                autoFollow = !conversation.autoFollow
            )
            countState.intValue = countState.intValue + 1
        }
    }
}
