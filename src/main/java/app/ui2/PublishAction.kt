/*
 * Publishes the composed media either as a post or as a story through the view model's API.
 * invokeSuspend first loads any chosen sound clip, then collects triggers from the slides that
 * have a selected item, builds an optional sound object, and sends one JSON body to /posts or
 * /stories depending on isStory. Overlays come from the companion builder. isPublishing is set to
 * false before each return, and onDone.finish runs only after a successful decode of the response.
 */
package app.ui2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Place
import com.sybenix.app.data.PostResponse
import app.call.ApiException
import app.main.MainViewModel
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Sends the composed post or story to the API: builds overlays/triggers/sound and posts
 * to /posts or /stories.
 */
internal class PublishAction(
    private val items: List<MediaPickerState>,
    private val isStory: Boolean,
    private val apiClient: MainViewModel,
    private val onDone: ActionSet,
    private val pendingUpload: MutableState<SoundDraft?>,
    private val isPublishing: MutableState<Boolean>,
    private val storyDuration: MutableIntState,
    private val strings: AppStrings,
    private val captionState: MutableState<String>,
    private val tagsState: MutableState<Set<String>>,
    private val placeState: MutableState<Place?>
) {
    suspend fun invokeSuspend() {
        // Load the chosen sound clip so it can ride along the post.
        val draft = pendingUpload.value
        val uploaded = draft?.let {
            // Milliseconds become seconds for start and length. For example, startMs 1500 and
            // endMs 4500 give a start of 1.5 and a length of 3.0.
            apiClient.loadMediaClip(it.uri, it.startMs / 1000.0, (it.endMs - it.startMs) / 1000.0)
        }
        // If a sound was chosen but could not be loaded, don't publish without it.
        if (draft != null && uploaded == null) {
            // No request is made in this case, so the user can retry with the same draft.
            isPublishing.value = false
            return
        }

        // Only slides with a selected item count. Their positions in this filtered list become the
        // slide indexes in triggers, so selected items at positions 0 and 2 are sent as slides 0
        // and 1.
        val postSlides = items.filter { it.selectedItem != null }

        // Build the triggers of every slide for the payload
        val slides = postSlides.mapIndexed { i, slide ->
            val triggers = slide.triggerCounts.value
                .filter { entry -> entry.value > 0 }
                .map { entry ->
                    buildJsonObject {
                        // Only trigger entries with a count above zero become objects, so a map of
                        // {a=2, b=0} for the first slide yields just {slide 0, rule_id a, times
                        // 2}.
                        put("slide", i)
                        put("rule_id", entry.key)
                        put("times", entry.value)
                    }
                }
            triggers
        }.flatten()
        // The per-slide lists are flattened into one array that both endpoints share.
        val triggers = JsonArray(slides)

        // Build sound
        val sound: JsonObject? = if (draft != null && uploaded != null) {
            buildJsonObject {
                put("media_id", uploaded.id)
                // The title is trimmed, and a null title is written as JSON null.
                put("title", draft.title?.trim())
            }
        } else null

        // Publish
        val published: Boolean
        if (!isStory) {
            // Posts: one or more media. Overlays are keyed by media id.
            val body = buildJsonObject {
                put("text", captionState.value)
                // The media ids keep the order of the filtered slides.
                put("media_ids", buildJsonArray {
                    postSlides.forEach { slide ->
                        add(slide.selectedItem!!.id)
                    }
                })
                put("tags", buildJsonArray {
                    tagsState.value.forEach { add(it) }
                })
                put("triggers", triggers)
                placeState.value?.let { place ->
                    put("location", buildJsonObject {
                        put("name", place.name)
                        // Latitude and longitude are written only when present, so a place may be
                        // sent with a name alone.
                        place.lat?.let { put("lat", it) }
                        place.lon?.let { put("lon", it) }
                    })
                }
                put("overlays", buildJsonObject {
                    postSlides.forEach { slide ->
                        val overlay = buildOverlay(slide)
                        if (overlay != null) {
                            // JSON object keys must be strings, so the media id is converted.
                            // Slides without an overlay add no key.
                            put(slide.selectedItem!!.id.toString(), overlay)
                        }
                    }
                })
                if (sound != null) {
                    put("sound", sound)
                }
            }
            // When the app is marked offline, the flag is set back to online and this attempt ends
            // without sending.
            if (!apiClient.isOnline()) {
                apiClient.setOnline(true)
                isPublishing.value = false
                return
            }
            val response = try {
                val api = apiClient.api
                val json = api.json
                json.decodeFromString(PostResponse.serializer(), api.request("POST", "/posts", body))
            } catch (e: ApiException) {
                // A status code of 0 marks the app offline, so the next call stops at the isOnline
                // check above.
                if (e.statusCode == 0) {
                    apiClient.setOnline(false)
                }
                apiClient.handleError(e)
                null
            }
            published = response != null
            if (published) {
                apiClient.showMessage(strings.postPublished, false)
                // The post counter grows only after the response decodes as a PostResponse.
                apiClient.postCount.value++
            }
        } else {
            val body = buildJsonObject {
                // A story uses only the first selected slide, both for its media and for its
                // overlay.
                put("media_id", postSlides.first().selectedItem!!.id)
                val overlay = buildOverlay(postSlides.first())
                if (overlay != null) {
                    put("overlay", overlay)
                }
                if (sound != null) {
                    put("sound", sound)
                }
                put("triggers", triggers)
                // Slides without their own duration get the chosen story duration.
                if (!postSlides.first().hasOwnDuration) {
                    // The value is read at send time from the shared duration state.
                    put("duration", storyDuration.intValue)
                }
            }
            if (!apiClient.isOnline()) {
                apiClient.setOnline(true)
                isPublishing.value = false
                return
            }
            val response = try {
                val api = apiClient.api
                val json = api.json
                json.decodeFromString(JsonObject.serializer(), api.request("POST", "/stories", body))
            } catch (e: ApiException) {
                if (e.statusCode == 0) {
                    apiClient.setOnline(false)
                }
                apiClient.handleError(e)
                null
            }
            published = response != null
            if (published) {
                apiClient.showMessage(strings.storyPublished, false)
                // The story counter lives in StoryStats, not in the view model.
                StoryStats.publishedCount.value++
            }
        }

        if (published) {
            // Triggers are reloaded only when this publish actually sent some.
            if (triggers.isNotEmpty()) {
                apiClient.reloadTriggers()
            }
            // finish is called only on success. After a failure the composer stays open with its
            // state intact.
            onDone.finish()
        }
        // This line is reached both after success and after a handled API error, so the publishing
        // indicator always clears on those paths.
        isPublishing.value = false
    }

    companion object {
        /**
         * Builds the overlay payload for a slide, or null if none is set.
         */
        private fun buildOverlay(slide: MediaPickerState): JsonObject? {
            // The early return keeps the overlay key out of the payload entirely when no overlay
            // is set.
            val overlay = slide.overlay.value ?: return null
            return buildJsonObject {
                put("text", overlay.text)
                put("x", overlay.x)
                put("y", overlay.y)
                put("color", overlay.color)
                put("size", overlay.size)
            }
        }
    }
}
