/*
 * Shows a media item's cover filling the available space, with a notice centred on top of it.
 * Tapping anywhere adds the item's id to the shared `MediaItemFilter.hiddenIds` state, which is
 * the only state this card changes.
 */
package app.media

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.main.MainViewModel
import app.ui2.AppTextStyles
import app.ui2.LocalStrings
import app.ui2.MediaItemFilter
import app.ui2.RemoteImage
import com.sybenix.app.data.MediaItem

/** A sensitive item ([MediaItemFilter.isPlayable]): its cover and a notice; a tap shows the item itself. */
@Composable
fun MediaItemCard(vm: MainViewModel, item: MediaItem) {
    // `+=` on the state's value builds a new collection holding the id and writes it back. That
    // new value is what lets readers of `hiddenIds` recompose.
    Box(Modifier.fillMaxSize().clickable { MediaItemFilter.hiddenIds.value += item.id }, contentAlignment = Alignment.Center) {
        // Box children draw in order, so the cover comes first and the notice sits above it.
        RemoteImage(vm.resolveUrl(item.cover), Modifier.fillMaxSize())
        Text(LocalStrings.current.sensitiveNotice(), style = AppTextStyles.heading)
    }
}
