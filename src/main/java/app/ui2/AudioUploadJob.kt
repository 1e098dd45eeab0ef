/*
 * Sends a recorded audio file as a chat message by one of two paths, chosen by whether the current
 * conversation is end-to-end encrypted. The encrypted path reads the file on the IO dispatcher
 * into a key and a byte payload, uploads the bytes, then attaches the key and an audio/mp4 type to
 * the returned item. The plain path loads the file as a media clip from its Uri. Both paths pass
 * the item to ChatComposables2.showChatMessage, and every path that returns normally deletes the
 * file.
 */
package app.ui2

import android.net.Uri
import androidx.compose.runtime.MutableState
import app.call.ClientState
import app.call.E2EManager
import app.main.MainViewModel
import app.main.MessageList
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.MediaItem
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun runAudioUploadJob(viewModel: MainViewModel, label: AppStrings, durationSec: Double, file: File, conversationState: MutableState<Conversation?>, sendFlags: Int, mediaStore: MessageList, listState: q0.A_2, statusState: MutableState<Any?>) {
    val conversation = conversationState.value
    if (conversation != null && conversation.isE2e) {
        // If the E2E client is not Ready, the user sees an error and the recording is discarded
        // without being sent.
        if (E2EManager.getState() != ClientState.Ready) {
            viewModel.showMessage(label.e2eUnavailable(), true)
            file.delete()
            return
        }
        val plain = withContext(Dispatchers.IO, ReadFileCoroutine(file))
        val key = plain.first as String
        val data = plain.second as ByteArray
        // The duration is written with one decimal in Locale.US, so 12.34 s becomes duration=12.3
        // on any device locale.
        val item = viewModel.uploadMediaAt("/encrypted?kind=audio&duration=" + String.format(Locale.US, "%.1f", durationSec), data, null as String?) as MediaItem?
        if (item != null) {
            val sent = item.copy(encryptionKey = key, mimeType = "audio/mp4")
            ChatComposables2.showChatMessage(viewModel, label, sendFlags, mediaStore, listState, statusState, conversationState, media = sent)
        }
        file.delete()
    } else {
        val item2 = viewModel.loadMediaClip(Uri.fromFile(file))
        if (item2 != null) {
            ChatComposables2.showChatMessage(viewModel, label, sendFlags, mediaStore, listState, statusState, conversationState, media = item2)
        }
        file.delete()
    }
}
