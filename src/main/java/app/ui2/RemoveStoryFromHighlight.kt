/*
 * Removes one story from a highlight with a PUT whose "remove" array holds that story's id. Only a
 * reply that decodes as a JSON object counts as success; its contents are not read. On success the
 * story is filtered out of the selected column in columns. onEmpty runs when the highlightItems
 * list given at construction has at most one entry. Offline and failed requests change no local
 * state.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.util.ChatUtils
import app.main.MainViewModel
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.Story
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class RemoveStoryFromHighlight(
    val client: MainViewModel,
    val highlight: Highlight,
    val highlightItems: List<List<Story>>,
    val onEmpty: () -> Unit,
    val story: Story,
    val columns: MutableState<List<List<Story>>>,
    val columnIndex: MutableIntState
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val storyId = story.id
        val path = "/highlights/${highlight.id}"
        val body = JsonObject(
            mapOf(
                "remove" to JsonArray(
                    listOf(JsonPrimitive(storyId))
                )
            )
        )

        // If the client is already marked offline, no request is sent and only the offline notice
        // is raised.
        val result: JsonObject? = if (!client.isOnline()) {
            ChatUtils.notifyOffline(client, true)
            null
        } else {
            try {
                val api = client.api
                val json = api.json
                val text = api.request("PUT", path, body)
                json.decodeFromString(JsonObject.serializer(), text)
            } catch (e: ApiException) {
                // A zero code means the server could not be reached
                if (e.statusCode == 0) {
                    client.setOnline(false)
                }
                client.handleError(e)
                null
            }
        }

        if (result != null) {
            // Only the column at columnIndex is filtered, and the other columns are kept as they
            // are. If the index matches no column, nothing is removed.
            columns.value = columns.value.mapIndexed { idx, column ->
                if (idx == columnIndex.intValue) {
                    column.filter { it.id != storyId }
                } else column
            }
            // The check uses the highlightItems list captured at construction, not the updated
            // columns. With a list of size 1, for example, onEmpty fires after the removal.
            if (highlightItems.size <= 1) {
                onEmpty.invoke()
            }
        }
    }
}
