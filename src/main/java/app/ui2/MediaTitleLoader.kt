/*
 * Caches the item's media through E2EManager and stores the returned string in verificationDate,
 * replacing the earlier value.
 */
package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.call.E2EManager
import app.main.MainViewModel
import com.sybenix.app.data.MediaItem

internal suspend fun MediaTitleLoader(context: Context, controller: MainViewModel, item: MediaItem, isVideo: Boolean, verificationDate: MutableState<String?>) {
    verificationDate.value = E2EManager.cacheMedia(context, controller.api, item, isVideo)
}
