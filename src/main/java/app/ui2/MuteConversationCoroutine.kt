/*
 * Sends a PUT that requests the opposite of the captured conversation's muted flag. On success it
 * stores the server's copy and posts a message. When offline it stops before any network call. An
 * ApiException marks the app offline only when its status code is 0, and every ApiException goes
 * to the view model's error handler. Other exceptions are not caught here.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Toggles the muted flag of a conversation on the server, then stores the returned
 * conversation in [conversationState] and reports the new state.
 */
class MuteConversationCoroutine(
    private val vm: MainViewModel,
    private val conversationId: Int,
    private val conversation: Conversation,
    private val strings: AppStrings,
    private val conversationState: MutableState<Conversation?>,
) {
    suspend operator fun invoke() {
        val path = "/conversations/$conversationId/mute"
        val body = JsonObject(
            mapOf(
                "muted" to JsonPrimitive(!this.conversation.isMuted),
            )
        )
        if (!vm.isOnline()) {
            vm.notifyOffline(true)
            return
        }
        val decoded: ConversationResponse
        try {
            val api = vm.api
            val json = api.json
            val response = api.request("PUT", path, body)
            decoded = json.decodeFromString(ConversationResponse.serializer(), response)
        } catch (e: ApiException) {
            // A status code of 0 is treated as no connection.
            if (e.statusCode == 0) {
                vm.setOnline(false)
            }
            vm.handleError(e)
            return
        }
        // The state and the message both follow the server's returned flag, not the value that was
        // requested.
        val updated = decoded.conversation
        conversationState.value = updated
        vm.showMessage(
            if (updated.isMuted) strings.mutedMessage() else strings.unmutedMessage(),
            false,
        )
        // A sync is scheduled only after a successful update.
        vm.scheduleSync()
    }
}
