/*
 * Searches groups for the text in queryState and writes the matching list to resultsState. A blank
 * query clears the results at once. After a 300 ms pause, the job refreshes the sheet and sends a
 * GET. A success is cached under "get:" plus the path and marks the app online. An ApiException
 * with status 0 falls back to that cached body, and other statuses go to handleError. Any failure
 * leaves an empty list.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.GroupsResponse
import java.net.URLEncoder
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject

suspend fun runSearchGroupsJob(sheet: SheetData, viewModel: MainViewModel, queryState: MutableState<String>, resultsState: MutableState<List<Any?>>) {
    val list = emptyList<Any?>()
    val query = queryState
    if (query.value.isBlank()) {
        resultsState.value = list
        return
    }
    // Debounce before searching
    delay(300)
    sheet.refresh()
    // The value is read again after the delay, so edits made during the pause are searched. The
    // text is trimmed and encoded, so " a b " becomes q=a+b.
    val path = "/groups/search?q=" + URLEncoder.encode(query.value.trim().toString(), "UTF-8")
    var response: GroupsResponse?
    try {
        val body = viewModel.api.request("GET", path, null as JsonObject?)
        viewModel.putCache("get:$path", body)
        viewModel.setOnline(true)
        response = viewModel.api.json.decodeFromString(GroupsResponse.serializer(), body)
    } catch (e: ApiException) {
        if (e.statusCode == 0) {
            // No HTTP status: fall back to the cached response
            val cached = viewModel.getCache("get:$path")
            response = if (cached != null) {
                // A cached body that cannot be parsed gives null, the same as having no cache.
                runCatching { viewModel.api.json.decodeFromString(GroupsResponse.serializer(), cached) }.getOrNull()
            } else {
                null
            }
        } else {
            viewModel.handleError(e)
            response = null
        }
    }
    resultsState.value = response?.groups ?: list
}
