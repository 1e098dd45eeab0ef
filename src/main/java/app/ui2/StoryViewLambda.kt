/*
 * Prepares story state and playback each time a story is shown. Progress is reset first, and a
 * null story closes the viewer. A story that is neither the user's own nor already seen is
 * reported with a POST when online. It is then flagged as seen in the current group whether or not
 * the request worked. Finally the story's sound is played from its resolved URL, or playback stops
 * when there is none.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.call.ApiException
import app.util.ChatUtils
import app.main.MainViewModel
import com.sybenix.app.data.Story
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonObject

/**
 * Runs when a story is shown: resets the progress, marks an unseen story of
 * another user as seen (on the server and in the local story groups), then
 * plays the story's sound or stops the player when it has none.
 */
class StoryViewLambda(
    private val story: Story?,
    private val viewModel: MainViewModel,
    private val player: ExoPlayer,
    private val progress: MutableFloatState,
    private val onDismiss: () -> Unit,
    private val groups: MutableState<List<List<Story>>>,
    private val groupIndex: MutableIntState,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        (progress).floatValue = 0.0f
        val story = this.story
        if (story == null) {
            onDismiss()
            return
        }
        if (!(story.mine || story.seen)) {
            val path = "/stories/${story.id}/seen"
            // When offline no request is sent and the user is notified, but the local seen flag is
            // still set below.
            if (!(viewModel).isOnline()) {
                ChatUtils.notifyOffline(viewModel, true)
            } else {
                try {
                    val body = (viewModel.api).request("POST", path, null)
                    (viewModel.api).json.decodeFromString(JsonObject.serializer(), body)
                } catch (e: ApiException) {
                    // Status 0 also marks the app offline before the error is handled.
                    if (e.statusCode == 0) {
                        (viewModel).setOnline(false)
                    }
                    (viewModel).handleError(e)
                }
            }
            val list = (groups).value
            // Only the group at groupIndex is rebuilt, with the matching story replaced by a copy
            // where seen is true. A new list is assigned so the state change is observed.
            val mappedList = list.mapIndexed { index, list2 ->
                if (index == groupIndex.intValue) {
                    list2.map { story2 ->
                        if (story2.id == story.id) story2.copy(seen = true) else story2
                    }
                } else {
                    list2
                }
            }
            (groups).value = mappedList
        }
        val sound = story.sound
        if (sound != null) {
            val resolvedUrl = (viewModel).resolveUrl(sound.url)!!
            val fromUri = MediaItem.fromUri(resolvedUrl)
            (player).setMediaItem(fromUri)
            (player).prepare()
            (player).play()
        } else {
            (player).stop()
        }
    }
}
