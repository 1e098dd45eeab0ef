/*
 * Posts a vote for the card's username and stores the election returned by the server. When the
 * client reports being offline, it calls notifyOffline and returns before any request. An
 * ApiException with status 0 marks the client offline, and every ApiException goes to handleError
 * and leaves electionResult untouched. On success, electionResult is set and the vote confirmation
 * is shown.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import com.sybenix.app.data.ElectionResponse
import com.sybenix.app.data.ElectionState
import com.sybenix.app.data.UserCard

import app.call.ApiException
import app.main.MainViewModel
import app.util.ChatUtils
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun voteForUserCard(
    client: MainViewModel,
    card: UserCard,
    owner: AppStrings,
    electionResult: MutableState<ElectionState?>
) {
    val map = LinkedHashMap<String, JsonElement>()
    map["username"] = JsonPrimitive(card.username)
    val value = JsonObject(map)

    if (!client.isOnline()) {
        ChatUtils.notifyOffline(client, true)
        return
    }

    val result = try {
        val json = client.api.json
        val response = client.api.request(
            method = "POST",
            path = "/nine/election/vote",
            body = value
        )

        // Decoding failures are not ApiException, so they are not caught here and reach the
        // caller.
        json.decodeFromString(ElectionResponse.serializer(), response)
    } catch (error: ApiException) {
        if (error.statusCode == 0) {
            client.setOnline(false)
        }

        client.handleError(error)
        null
    }

    if (result != null) {
        electionResult.value = result.election
        client.showMessage(owner.voteConfirmation(), false)
    }
}
