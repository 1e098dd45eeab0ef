/*
 * Posts each share object as a message to one conversation through the view model's API.
 * Afterwards it records the conversation as shared and shows a success message. Before each post
 * it checks connectivity and returns after notifying when offline. An ApiException marks the app
 * offline when its status code is 0, goes to handleError and ends the job. The conversation is
 * therefore recorded only after every share was posted.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MessageResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

class ShareToConversationsJob(
    val shares: List<JsonObject>,
    val conversation: Conversation,
    val viewModel: MainViewModel,
    val strings: AppStrings,
    val sharedConversations: MutableState<Set<Int>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // With an empty shares list, nothing is posted but the conversation is still marked
        // shared.
        for (share in shares) {
            val path = "/conversations/${conversation.id}/messages"
            val body = buildJsonObject { put("share", share) }
            if (!viewModel.isOnline()) {
                viewModel.notifyOffline(true)
                return
            }
            val response = try {
                val json = viewModel.api.json
                val text = viewModel.api.request("POST", path, body)
                json.decodeFromString(MessageResponse.serializer(), text)
            } catch (e: ApiException) {
                if (e.statusCode == 0) {
                    viewModel.setOnline(false)
                }
                viewModel.handleError(e)
                null
            }
            // Stop at the first message that could not be sent
            if (response == null) {
                return
            }
        }
        // Because this is a set, sharing to the same conversation again adds no duplicate id.
        sharedConversations.value = sharedConversations.value + conversation.id
        viewModel.showMessage(strings.shareSuccess, false)
    }
}
