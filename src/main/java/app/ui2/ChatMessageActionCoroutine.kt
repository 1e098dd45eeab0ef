/*
 * Installs gesture handling on a message's pointer input. Each gesture handler is built by a
 * separate factory from the arguments passed in.
 */
package app.ui2

import android.content.Context
import android.view.View
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.actions.pickerLambda
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.MediaItem
import kotlinx.coroutines.CoroutineScope

// Tap handling for a chat message: double tap reacts, long press opens the picker, tap opens the media.
suspend inline fun PointerInputScope.ChatMessageActionCoroutine(
    message: ChatMessage,
    scope: CoroutineScope,
    repository: MainViewModel,
    onDismiss: () -> Unit,
    anchorView: View,
    showReactPicker: MutableState<Boolean>,
    mediaItem: MediaItem?,
    mimeItem: List<MediaItem?>,
    context: Context,
    viewModel: AppStrings,
    showMediaViewer: MutableState<Boolean>,
    sending: MutableState<Boolean>
) {
    // This suspends while the pointer input is active, so it returns only when its coroutine is
    // cancelled. Because a double-tap handler is set, onTap fires only after the double-tap
    // timeout passes without a second tap.
    detectTapGestures(
        onDoubleTap = quickReaction(message, scope, repository, onDismiss, 0),
        onLongPress = pickerLambda(anchorView, 7, showReactPicker),
        onTap = sendCoroutine(mediaItem, mimeItem, scope, context, repository, message, viewModel, showMediaViewer, sending),
    )
}
