/*
 * Loads the media item for a URI through the view model and stores it as the picker's selection.
 * It enables submit only when validation reports no error, then clears any earlier error message.
 */
package app.ui2

import android.net.Uri
import app.main.MainViewModel
import com.sybenix.app.data.MediaItem
import kotlinx.coroutines.CoroutineScope

class LoadMediaItemJob(
    val state: MediaPickerState,
    val viewModel: MainViewModel,
    val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val item: MediaItem? = viewModel.loadMediaItem(uri, onUpdate = MediaPickerAction(state, 2))
        state.selectedItem.value = item
        state.canSubmit.value = state.validationError() == null
        state.errorMessage.value = null
    }
}
