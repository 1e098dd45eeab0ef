/*
 * Sends the keep flag for a message's challenge rules with a PUT and stores the returned challenge
 * in the given state. When offline, it only shows a notice and returns. If an ApiException occurs,
 * the error is reported and the state is left unchanged.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.util.ChatUtils
import app.main.MainViewModel
import com.sybenix.app.data.Challenge
import com.sybenix.app.data.ChallengeResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend inline fun ChallengeSubmitCoroutine(
    viewModel: MainViewModel,
    messageId: Int,
    keep: Boolean,
    challengeState: MutableState<Challenge?>
) {
    val path = "/challenges/$messageId/keep-rules"
    val body = JsonObject(linkedMapOf("keep" to JsonPrimitive(keep)))
    var result: ChallengeResponse? = null
    if (!viewModel.isOnline()) {
        ChatUtils.notifyOffline(viewModel, true)
        return
    }
    try {
        val api = viewModel.api
        val json = api.json
        val request = api.request("PUT", path, body)
        // The response is cast to String and then decoded. Errors other than ApiException, such as
        // a failed cast or decode, propagate to the caller.
        result = json.decodeFromString(ChallengeResponse.serializer(), request as String)
    } catch (e: ApiException) {
        // A status code of 0 means the server could not be reached
        if (e.statusCode == 0) {
            viewModel.setOnline(false)
        }
        viewModel.handleError(e)
    }

    // Update challenge state if we have a valid response
    if (result != null) {
        challengeState.value = result.challenge
    }
}
