/*
 * Sends each pending attachment as a message in the current conversation, choosing an encrypted or
 * plain upload path for each item. sendMediaItems walks the list in order and passes each
 * resulting media item to sendMessage with the trimmed caption. In encrypted conversations, videos
 * go to sendVideoMessage. Images there are prepared on the IO dispatcher, encrypted on the Default
 * dispatcher, then uploaded as a full image and as a thumbnail keyed by the first upload's id.
 * sendingFlag stays true for the whole loop and is cleared in a finally block, even if a step
 * throws.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.main.MainViewModel
import app.call.ClientState
import app.call.E2EManager
import app.call.PreparedImage
import q0.A_2
import R0.MessageList

/**
 * Items are handled one at a time. A null from prepareImage or from an upload skips that item
 * without sending a message, and the loop moves on to the next one.
 */
suspend fun sendMediaItems(
    items: List<PendingAttachment>,
    repository: MainViewModel,
    session: MessageStrings,
    sendingFlag: MutableState<Boolean>,
    conversationState: MutableState<Conversation?>,
    progressState: MutableState<Any?>,
    busyFlag: MutableState<Boolean>,
    errorState: MutableState<Any?>,
    context: Context,
    mediaQuality: Int,
    uploader: MessageList,
    mediaStore: A_2,
): Unit {
    // Set before the loop so the sending state covers every item rather than each one separately.
    sendingFlag.value = true
    try {
    for (item in items) {
        val uri: Uri = item.uri
        val text: String = item.caption.value.trim()
        // Read inside the loop, so a conversation change during a long upload takes effect from
        // the next item.
        val conversation: Conversation? = conversationState.value

        if (conversation != null && conversation.isEncrypted) {
            // End-to-end encrypted conversation
            if (E2EManager.state() == ClientState.Ready) {
                if (item.isVideo) {
                    sendVideoMessage(
                        context = context,
                        repository = repository,
                        session = session,
                        progressState = progressState,
                        busyFlag = busyFlag,
                        mediaQuality = mediaQuality,
                        uploader = uploader,
                        mediaStore = mediaStore,
                        errorState = errorState,
                        conversationState = conversationState,
                        item = item,
                        text = text
                    )
                } else {
                    // A null result here drops this image before any encryption or upload happens.
                    val image: PreparedImage? = withContext(Dispatchers.IO) {
                        prepareImage(context, item)
                    }
                    if (image != null) {
                        // Encryption is CPU work, so it runs on Default. It yields the key plus
                        // the encrypted image and thumbnail bytes.
                        val (key, encryptedImage, encryptedThumb) = withContext(Dispatchers.Default) {
                            encryptImage(image)
                        }
                        // The query carries the prepared size, e.g. a 1080×720 image is posted to
                        // /encrypted?kind=image&width=1080&height=720.
                        val uploaded: MediaItem? = repository.uploadEncrypted(
                            "/encrypted?kind=image&width=${image.width}&height=${image.height}",
                            encryptedImage,
                            null
                        )
                        if (uploaded != null) {
                            // The thumbnail path is built from the id returned by the image
                            // upload, so this step can only run after that upload succeeds.
                            val thumb: MediaItem? = repository.uploadEncrypted(
                                "/" + uploaded.id + "/thumb",
                                encryptedThumb!!,
                                null
                            )
                            if (thumb != null) {
                                // The message carries the thumbnail's media item, with the
                                // decryption key and JPEG mime type added, rather than the
                                // full-image item.
                                sendMessage(
                                    repository,
                                    session,
                                    mediaQuality,
                                    uploader,
                                    mediaStore,
                                    errorState,
                                    conversationState,
                                    text,
                                    thumb.copy(encryptionKey = key, mimeType = "image/jpeg")
                                )
                            }
                        }
                    }
                }
            } else {
                // Encryption client not ready: report it and stop sending the remaining items
                repository.showMessage(session.encryptionNotReady, true)
                break
            }
        } else {
            // Unencrypted conversation
            if (item.isVideo) {
                // Cleared first so a previous upload's progress isn't shown; onProgress then feeds
                // it during this upload.
                progressState.value = null
                busyFlag.value = true
                try {
                    val uploaded: MediaItem? = repository.uploadMediaFile(
                        uri,
                        onProgress = { progressState.value = it }
                    )
                    if (uploaded != null) {
                        sendMessage(
                            repository,
                            session,
                            mediaQuality,
                            uploader,
                            mediaStore,
                            errorState,
                            conversationState,
                            text,
                            uploaded
                        )
                    }
                } finally {
                    // Reset in finally so the busy indicator clears even when the upload or
                    // sendMessage throws.
                    busyFlag.value = false
                }
            } else {
                // Unencrypted images upload without progress reporting and without touching
                // busyFlag.
                val uploaded: MediaItem? = repository.uploadMediaFile(uri)
                if (uploaded != null) {
                    sendMessage(
                        repository,
                        session,
                        mediaQuality,
                        uploader,
                        mediaStore,
                        errorState,
                        conversationState,
                        text,
                        uploaded
                    )
                }
            }
        }
    }
    } finally {
        sendingFlag.value = false
    }
}
