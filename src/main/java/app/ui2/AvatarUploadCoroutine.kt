/*
 * Performs an avatar change in two requests: it uploads the image bytes, then sends a PUT whose
 * JSON body names the new media id to the conversation's path, and it decodes the reply into
 * mediaState. Each failure point stops without throwing. A null upload returns at once, offline
 * mode only notifies, and an ApiException goes to the client's error handling.
 */
package app.ui2

import com.sybenix.app.data.ConversationResponse
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.Conversation
import androidx.compose.runtime.MutableState
import app.call.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.main.MainViewModel

/**
 * Uploads [bytes] as a JPEG, sets it as the avatar of conversation [id] and
 * puts the updated conversation into [mediaState].
 */
class AvatarUploadCoroutine(
    val client: MainViewModel,
    val bytes: ByteArray,
    val id: Int,
    val mediaState: MutableState<Conversation?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val media: MediaItem = client.uploadMedia(bytes, "image/jpeg") ?: return

        // For example, id 42 gives the path /conversations/42.
        val typedPath = "/conversations/" + id

        val existingBody = LinkedHashMap<String, JsonElement>()
        existingBody["avatar_media"] = JsonPrimitive(media.id)
        val json = JsonObject(existingBody)
        // This is checked once before the request, so being online here does not rule out an
        // ApiException from the request itself.
        val isActive = client.isOnline()

        val updated: ConversationResponse? = if (!isActive) {
            client.notifyOffline(true)
            null
        } else {
            try {
                val api = client.api
                val decoder = api.json
                val response = api.request("PUT", typedPath, json)
                decoder.decodeFromString(ConversationResponse.Companion.serializer(), response)
            } catch (ex: ApiException) {
                // A status of 0 means the server was not reached at all.
                if (ex.statusCode == 0) {
                    client.setOnline(false)
                }
                client.handleError(ex)
                null
            }
        }

        // On any failure mediaState keeps its previous value.
        if (updated != null) {
            mediaState.value = updated.conversation
        }
    }
}
