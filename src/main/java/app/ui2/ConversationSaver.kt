/*
 * Sends a PUT that sets both media fields of one conversation to JSON null and stores the decoded
 * server reply into the shared conversation state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject

class ConversationSaver(
    val viewModel: MainViewModel,
    val conversationId: Int,
    val conversation: MutableState<Conversation?>,
) {
    /** Clears the banner and avatar media of the conversation on the server. */
    suspend fun save() {
        val path = "/conversations/$conversationId"
        val m = buildJsonObject {
            put("banner_media", JsonNull)
            put("avatar_media", JsonNull)
        }
        // Offline callers only get the notice; no request is sent and the state is left untouched.
        if (!viewModel.isOnline()) {
            viewModel.notifyOffline(true)
            return
        }
        try {
            val api = viewModel.api
            val json = api.json
            val text = api.request("PUT", path, m)
            val data = json.decodeFromString(ConversationResponse.serializer(), text)
            conversation.value = data.conversation
        } catch (e: ApiException) {
            // A status code of 0 marks the view model offline before the error is passed on.
            if (e.statusCode == 0) viewModel.setOnline(false)
            viewModel.handleError(e)
        }
    }
}
