/*
 * Holds the observable state for one picked media source as separate Compose states: the chosen
 * item, a playing flag, error text, a text overlay and a map from integer to count.
 */
package app.ui2

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.TextOverlay

internal class MediaPickerState(
    val hasOwnDuration: Boolean,
    val uri: Uri
) {
    val mediaItem: MutableState<MediaItem?> = mutableStateOf(null)
    val playing: MutableState<Boolean> = mutableStateOf(false)
    val error: MutableState<String?> = mutableStateOf(null)
    val overlay: MutableState<TextOverlay?> = mutableStateOf(null)
    val triggerCounts: MutableState<Map<Int, Int>> = mutableStateOf(emptyMap())

    val selectedItem: MediaItem?
        get() = mediaItem.value
}
