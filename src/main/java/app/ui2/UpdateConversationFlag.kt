/*
 * Sets one boolean field of a conversation on the server and stores the returned conversation in
 * resultState. Signed-out callers get only setSyncEnabled(true) and no request is sent. API
 * failures go to the view model's error handling and leave the result unchanged.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.ConversationResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class UpdateConversationFlag(
    private val viewModel: MainViewModel,
    private val conversationId: Int,
    private val flagKey: String,
    private val isFavorite: Boolean,
    private val resultState: MutableState<Conversation?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // For conversationId 42 the path is "/conversations/42", and the body is a one-key JSON
        // object mapping flagKey to isFavorite.
        val path =
            "/conversations/${conversationId}"
        val body =
            buildMap {
                put(flagKey, JsonPrimitive(isFavorite))
            }
        val vm = viewModel
        if (!vm.isSignedIn()) {
            viewModel.setSyncEnabled(true)
            return
        }
        try {
            val api1 = vm.api
            val json = api1.json
            val str = api1.request("PUT", path, JsonObject(body))
            // Decoding failures and any other non-ApiException errors are not caught here and
            // reach the caller.
            resultState.value = json.decodeFromString(ConversationResponse.serializer(), str).conversation
        } catch (exc: ApiException) {
            val vm = vm
            // A status code of 0 means the request never reached the server
            if (exc.statusCode == 0) {
                vm.setOnline(false)
            }
            vm.handleError(exc)
        }
    }
}
