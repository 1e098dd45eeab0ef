/*
 * Posts a decay request for a conversation and reports the outcome through the MainViewModel.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.DecayDetailResponse
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

suspend fun postDecayCoroutine(main: MainViewModel, conversation: Conversation, resources: AppStrings, detail: DecayDetail) {
    val pairs = LinkedHashMap<String, JsonElement>()
    // A "group" detail sends its id as from_decay, or 0 when the id is null; every other kind
    // sends the username as from_user, or "" when it is null.
    if (detail.kind == "group") {
        pairs["from_decay"] = JsonPrimitive(detail.id ?: 0)
    } else {
        pairs["from_user"] = JsonPrimitive(detail.username ?: "")
    }
    val payload = JsonObject(pairs)
    val url = "/conversations/" + conversation.id + "/decays"
    // When offline, nothing is sent. main.notifyOffline is called and the function returns.
    if (!main.isOnline()) {
        main.notifyOffline(true)
        return
    }
    val response = try {
        val api = main.api
        val json = api.json
        val body = api.request("POST", url, payload)
        json.decodeFromString(DecayDetailResponse.serializer(), body)
    } catch (e: ApiException) {
        // A status code of 0 marks the app offline before the error goes to main.handleError; any
        // other code only reaches handleError.
        if (e.statusCode == 0) {
            main.setOnline(false)
        }
        main.handleError(e)
        null
    }
    // The posted message is shown only after a successful decode; a caught failure leaves response
    // null.
    if (response != null) {
        main.showMessage(resources.decayPostedMessage(), false)
    }
}
