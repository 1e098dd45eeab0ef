package app.ui2

import com.sybenix.app.data.ElectionResponse
import com.sybenix.app.data.UserCard

import app.call.ApiException
import app.main.MainViewModel
import app.util.ChatUtils

suspend fun voteForUserCard(
    client: MainViewModel,
    card: UserCard,
    owner: MessageStrings,
    electionResult: H0.c0_2
) {
    val map = LinkedHashMap<String, d7.l_2>()
    ChatUtils.putElement(card.username, "element", map, "username")
    // The body is built before the online check, so it is discarded when offline.
    val value = d7.x(map)

    // When offline, no request is sent and electionResult stays unchanged.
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

        json.b(response, ElectionResponse.serializer())
    } catch (error: ApiException) {
        // A status code of 0 also marks the client offline before the error is handled.
        if (error.statusCode == 0) {
            client.setOnline(false)
        }

        client.handleError(error)
        null
    }

    if (result != null) {
        electionResult.setValue(result.election)
        client.showMessage(owner.voteConfirmation(), false)
    }
}
