/*
 * Handles a picked media Uri in one of two ways, depending on typeState. The avatar path only
 * decodes a bitmap into state. Any other type uploads the media and then sets it as the
 * conversation's banner with a PUT. The result lands in bannerState only when the request
 * succeeds.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.call.ApiException
import app.main.MainViewModel
import app.util.ChatUtils
import com.sybenix.app.data.ConversationResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.util.LinkedHashMap

/**
 * For the avatar type reads the bitmap for [uri] on the IO dispatcher into [avatarState]; otherwise
 * uploads the media, sets it as the conversation's banner with a PUT and, on success, stores the
 * returned conversation in [bannerState].
 */
internal class LoadBannerMedia(
    private val client: MainViewModel,
    private val uri: Uri,
    private val typeState: MutableState<String>,
    private val context: Context,
    private val avatarState: MutableState<Bitmap?>,
    private val conversationId: Int,
    private val bannerState: MutableState<Any?>,
) {
    suspend operator fun invoke() {
        // Only the exact value "avatar" takes this path; every other value is treated as a banner.
        if (typeState.value == "avatar") {
            // Decoding runs on the IO dispatcher, and the result is written to state after control
            // returns here.
            val bmp = withContext(Dispatchers.IO) { decodeBitmap(context, uri) }
            avatarState.value = bmp
        } else {
            // If loading the media yields null, the method returns without sending any request.
            val media = client.loadMediaItem(uri) ?: return
            val endpoint = "/conversations/" + conversationId
            val fields = LinkedHashMap<String, JsonElement>()
            fields["banner_media"] = JsonPrimitive(media.id)
            val payload = JsonObject(fields)
            // This check comes after loadMediaItem, so media may already be loaded when the
            // offline notice stops the update.
            if (!client.isOnline()) {
                ChatUtils.notifyOffline(client, true)
                return
            }
            val updated = try {
                client.api.json.decodeFromString(
                    ConversationResponse.serializer(),
                    client.api.request("PUT", endpoint, payload))
            } catch (e: ApiException) {
                // A status code of 0 marks the client offline before the error is handled.
                if (e.statusCode == 0) client.setOnline(false)
                client.handleError(e)
                null
            }
            // On failure bannerState keeps its previous value.
            if (updated != null) bannerState.value = updated.conversation
        }
    }
}
