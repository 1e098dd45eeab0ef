package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.DecayDetailResponse

suspend fun postDecayCoroutine(main: MainViewModel, conversation: Conversation, resources: AppStrings, detail: DecayDetail) {
    val pairs = LinkedHashMap<String, d7.l_2>()
    // A group detail is sent by id, 0 when the id is null. Any other detail is sent by username,
    // "" when null.
    if (detail.kind == "group") {
        pairs["from_decay"] = d7.m_2.b(detail.id ?: 0)
    } else {
        R0.y_2.j(detail.username ?: "", "element", pairs, "from_user")
    }
    val payload = d7.x(pairs)
    val url = s.q_2.c(conversation.id, "/conversations/", "/decays")
    // When offline, nothing is sent. R0.y_2.w is called and the function returns.
    if (!main.isOnline()) {
        R0.y_2.w(main, true)
        return
    }
    val response = try {
        val api = main.api
        val json = api.json
        val body = api.request("POST", url, payload) as String
        json.b(body, DecayDetailResponse.serializer())
    } catch (e: ApiException) {
        // A status of 0 is taken as no connection, so main is marked offline before the error is
        // handled.
        if (e.statusCode == 0) {
            main.setOnline(false)
        }
        main.handleError(e)
        null
    }
    // The success message shows only when the response parsed. Failures went to handleError.
    if (response != null) {
        main.showMessage(resources.decayPostedMessage(), false)
    }
}
