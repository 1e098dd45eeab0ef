/*
 * Draws one page of a pager over media items, choosing the item by the page index. An item for
 * which isPlayable is true is shown as a card. Otherwise a video gets a player and any other item
 * gets a remote image. Items that are not shown as a card also get an overlay badge when they have
 * one. Triggers whose slide equals the page are drawn in the top-end corner.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sybenix.app.data.MediaItem
import com.sybenix.app.data.Trigger
import app.main.MainViewModel
import app.media.MediaItemCard
import app.triggers.TriggerListHost

class PagerPage(
    val items: List<MediaItem>,
    val strings: MainViewModel,
    val pagerState: PagerState,
    val source: String,
    val triggers: List<Trigger>,
) {
    @Composable
    fun invoke(pageScope: PagerScope, page: Int) {
        // page must be a valid index into items, or this throws.
        val item: MediaItem = items[page]
        val hidden = MediaItemFilter.isPlayable(item)
        Box(modifier = Modifier.fillMaxSize()) {
            // When isPlayable returns true, only the card is drawn and the overlay badge is
            // skipped.
            if (hidden) {
                MediaItemCard(strings, item)
            } else if (item.isVideo) {
                // For a video, resolveUrl must return non-null for item.url. A null here throws.
                val label = strings.resolveUrl(item.url)!!
                val s1 = strings.resolveUrl(item.thumb)
                // This is true only for the pager's current page, so the players on neighbouring
                // pages get false.
                val selected = pagerState.currentPage == page
                val s2 = strings.resolveUrl(item.cover)
                VideoPlayer(label, s1, selected, posterUrl = s2)
            } else {
                RemoteImage(strings.resolveUrl(item.url), Modifier.fillMaxSize())
            }
            if (!hidden) {
                val overlay = item.overlay
                if (overlay != null) {
                    OverlayBadge(overlay)
                }
            }
            // Only the triggers that belong to this page
            val list = ArrayList<Trigger>()
            // For example, on page 2 with triggers whose slides are 0, 2 and 2, two triggers are
            // passed on. When no trigger matches, an empty list still goes to the host.
            for (trigger in triggers) {
                if (trigger.slide == page) {
                    list.add(trigger)
                }
            }
            TriggerListHost(list, Modifier.align(Alignment.TopEnd))
        }
    }
}
