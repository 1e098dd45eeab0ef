/*
 * Creates a highlight from the chosen stories. It builds a JSON body from the title and selected
 * IDs, sends it with POST only when the session is online, and calls onDone once the reply decodes
 * as a JSON object. API errors are routed to the session.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import app.util.ChatUtils
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * Highlight creation request — sends the selected story IDs and title
 * to the backend, then calls [onDone] on success.
 */
suspend fun HighlightCreateRequest(
    session: MainViewModel,
    onDone: () -> Unit,
    titleInput: MutableState<String>,
    selectedIds: MutableState<Set<Int>>
) {
    val body = buildJsonObject {
        // Surrounding spaces are trimmed, so "  Trip " is sent as "Trip".
        put("title", JsonPrimitive(titleInput.value.trim()))
        // The IDs come from a Set, so none repeat, and an empty selection sends an empty array.
        put("story_ids", JsonArray(selectedIds.value.map { JsonPrimitive(it.toInt()) }))
    }
    if (!session.isOnline()) {
        ChatUtils.notifyOffline(session, true)
        return
    }
    try {
        val api = session.api
        val responseText = api.request("POST", "/highlights", body)
        val response = api.json.decodeFromString(JsonObject.serializer(), responseText)
        if (response != null) onDone()
    } catch (e: ApiException) {
        if (e.statusCode == 0) session.setOnline(false)
        session.handleError(e)
    }
}
