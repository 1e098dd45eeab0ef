/*
 * Creates a highlight through POST /highlights, with the trimmed prompt as its title and this one
 * story, then reports through the view model. An ApiException goes to handleError. On success, the
 * created message is shown and onDone runs.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import app.call.ApiException
import com.sybenix.app.data.Story
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class CreateHighlightJob(
    private val client: MainViewModel,
    private val story: Story,
    private val prompt: MutableState<String>,
    private val feed: AppStrings,
    private val onDone: () -> Unit,
) {
    suspend fun run(scope: CoroutineScope) {
        val storyIds = JsonArray(listOf(JsonPrimitive(story.id)))
        val request = LinkedHashMap<String, JsonElement>()
        request["title"] = JsonPrimitive(prompt.value.trim())
        request["story_ids"] = storyIds

        // Проверка подключения к сети перед созданием подборки из сторис
        if (!client.isOnline()) {
            // In this branch no request is sent; the flag is set to true and the job ends without
            // onDone.
            client.setOnline(true)
            return
        }

        var response: JsonObject? = null
        try {
            val body = client.api.request("POST", "/highlights", JsonObject(request))
            response = client.api.json.decodeFromString(JsonObject.serializer(), body)
        } catch (e: ApiException) {
            // Status 0 also marks the client offline before the shared error handling.
            if (e.statusCode == 0) client.setOnline(false)
            client.handleError(e)
            return
        }

        // A decode failure that is not an ApiException propagates out of run instead of reaching
        // this check.
        if (response != null) {
            client.showMessage(feed.highlightCreated, false)
            onDone.invoke()
        }
    }
}
