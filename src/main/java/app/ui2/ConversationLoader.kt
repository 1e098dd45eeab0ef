/*
 * Fetches the member keys of one conversation through E2EManager with the view model's api, then
 * publishes them by writing the shared Compose state that callers observe.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.E2EManager
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MemberKey

class ConversationLoader(
    private val client: MainViewModel,
    private val conversation: Conversation,
    private val state: MutableState<List<MemberKey>>,
) {
    suspend fun load() {
        // Failures are ignored; the state keeps its previous value.
        runCatching {
            state.value = E2EManager.fetchMemberKeys(client.api, conversation.id, true)
        }
    }
}
