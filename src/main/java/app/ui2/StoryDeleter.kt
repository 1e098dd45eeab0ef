package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.call.ApiException
import com.sybenix.app.data.Story
import app.main.MainViewModel
import kotlinx.serialization.json.JsonObject

/**
 * Deletes the story on screen:
 *
 *     DELETE /stories/{storyId}
 *
 * On success the story is removed from the current page in [pages] and the shared data version is
 * bumped. When [stories] held at most one story, [onEmpty] is called; otherwise, if the last story was
 * showing, the viewer steps back one. Offline it shows the no-internet popup.
 */
internal class StoryDeleter(
    private val api: MainViewModel,
    private val story: Story,
    private val stories: List<Story>,
    private val onEmpty: () -> Unit,
    /** Story groups the viewer pages through. */
    private val pages: MutableState<List<List<Story>>>,
    /** Current page index in the pager; read when the delete completes. */
    private val pageIndex: MutableIntState,
    private val scrollIndex: MutableIntState,
) {
    suspend fun delete() {
        val storyId = story.id
        val path = "/stories/$storyId"
        // Offline skips the request entirely and leaves all state untouched.
        if (!api.isOnline()) {
            api.notifyOffline(true)
            return
        }
        val ok = try {
            val raw = api.api.request("DELETE", path, null)
            // The body must decode as a JSON object; its content is unused.
            api.api.json.decodeFromString(JsonObject.serializer(), raw)
            true
        } catch (e: ApiException) {
            // Status 0 means no response arrived, so the app is marked offline; both cases are
            // reported.
            if (e.statusCode == 0) api.setOnline(false)
            api.handleError(e)
            false
        }
        if (!ok) return

        // Drop the deleted story from the current page.
        pages.value = pages.value.mapIndexed { i, group ->
            if (i == pageIndex.intValue) group.filter { it.id != storyId } else group
        }
        dataVersion.value = dataVersion.value + 1

        // stories was passed in before the delete, so a size of 1 means the page is now empty.
        if (stories.size <= 1) {
            onEmpty()
        } else if (scrollIndex.intValue >= stories.size - 1) {
            scrollIndex.intValue = scrollIndex.intValue - 1
        }
    }
}
