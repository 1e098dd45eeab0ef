/*
 * Lays out the highlights screen in one full-size Box, drawn bottom to top: a horizontal pager
 * whose pages come from HighlightPageContent, a status badge, the bottom bar, and the last entry
 * of the overlay list. The Box stays empty until the view model has an AppState. The overlay list
 * selectOpen is passed to the pages and to the bottom-bar select handler, and it is also read here
 * to pick the overlay to draw.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import app.components.AppIcon
import app.main.MainViewModel
import app.util.PageKey
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope

/**
 * Screen content for the highlights list: shows the pager, the storm badge,
 * the bottom bar and the topmost overlay.
 */
class HighlightsScreenContent(
    private val viewModel: MainViewModel,
    private val strings: PagerState,
    private val keys: ArrayList<Highlight>,
    private val cardActions: String,
    private val highlights: ArrayList<UserCard>,
    private val onSwipe: CoroutineScope,
    private val selectedIds: String,
    private val selectable: LinkedHashMap<Any?, Any?>,
    private val selectOpen: SnapshotStateList<Overlay>,
    private val sortKeys: SnapshotStateMap<Any?, Any?>
) {
    @Composable
    operator fun invoke() {
        Box(Modifier.fillMaxSize()) {
            // Returning from the Box lambda skips the pager, badge, bar and overlay together,
            // because all of them need the AppState.
            val appState: AppState = viewModel.state.value ?: return@Box
            // A new PageKey is built only when keys compares unequal to the list from the previous
            // composition.
            val pageKey = remember(keys) { PageKey(keys) }
            // Each page builds a HighlightPageContent and calls it with the pager scope as
            // receiver and the page index.
            HorizontalPager(
                state = strings,
                modifier = Modifier.fillMaxSize(),
                key = pageKey
            ) { page ->
                HighlightPageContent(
                    keys, selectOpen, strings, viewModel, highlights, appState, selectable, sortKeys, onSwipe
                )(this, page)
            }

            // Status badge above the bottom bar while offline or while items are pending
            if (!viewModel.isOnline() || viewModel.pendingCount.intValue > 0) {
                // The badge sits 10dp above the bottom bar, and the bar sits above the
                // navigation-bar inset.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .navigationBarsPadding()
                        .padding(bottom = BottomBarHeight + 10.dp)
                        .clip(CircleShape)
                        .background(Color(0xF02B1830))
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIcon("storm", 16)
                    Spacer(Modifier.width(8.dp))
                    val texts = LocalStrings.current
                    Text(
                        text = if (viewModel.pendingCount.intValue > 0) {
                            texts.pendingLabel(viewModel.pendingCount.intValue)
                        } else {
                            texts.offlineLabel()
                        },
                        style = AppTypography.small.copy(color = AppColors.textSecondary)
                    )
                }
            }

            // The select handler is recreated only when one of the six listed inputs changes.
            // Otherwise the same instance is passed to BottomBar on each recomposition.
            val onSelect = remember(onSwipe, cardActions, selectedIds, selectable, strings, keys) {
                BottomBarSelectHandler(selectOpen, onSwipe, cardActions, selectedIds, strings, keys, selectable)
            }
            // It is drawn after the pager and badge, so within the Box it lies above them.
            BottomBar(
                cardActions,
                keys,
                highlights,
                appState,
                Modifier.align(Alignment.BottomCenter),
                onSelect
            )

            // Only the last element is shown, so the end of selectOpen acts as the top of an
            // overlay stack.
            val overlay = selectOpen.lastOrNull()
            if (overlay != null) {
                // These overlays leave room for the bottom bar and the navigation bar
                val keepsBottomBar = overlay == InsetOverlay || overlay is InsetSheet || overlay is InsetPanel
                // Inset pixels are converted with the current density. For example, a 48dp
                // navigation bar gives bottom padding of 48dp + BottomBarHeight + 1dp, which
                // leaves the bar uncovered.
                val insetPadding = if (keepsBottomBar) {
                    val barSpace = BottomBarHeight + 1.dp
                    Modifier.padding(
                        bottom = with(LocalDensity.current) {
                            WindowInsets.navigationBars.getBottom(this).toDp()
                        } + barSpace
                    )
                } else {
                    Modifier
                }
                // The empty clickable without indication absorbs taps on the scrim, so they do not
                // reach the pager or bar underneath.
                Box(
                    Modifier
                        .fillMaxSize()
                        .then(insetPadding)
                        .background(AppColors.scrim)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                ) {
                    // Keying on stack size as well as the overlay resets OverlayContent's
                    // remembered state when an equal overlay reappears at a different depth.
                    key(selectOpen.size, overlay) {
                        OverlayContent(viewModel, appState, overlay)
                    }
                }
            }
        }
    }
}
