/*
 * Scrolls a lazy list by one item step when the given item is too close to the edge it is moving
 * toward. The step is the item's size plus 10dp converted to pixels. A negative direction checks
 * the item against the viewport start. A positive direction checks against the viewport end, less
 * a reserved width and the tab bar height. A direction of zero scrolls nothing.
 */
package app.ui2

import android.view.View
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

class EdgeScrollEffect(
    val scrollState: LazyListItemInfo,
    val view: View,
    val direction: Int,
    val layoutState: LazyListLayoutInfo,
    val scrollerState: LazyListState,
    val maxWidthState: MutableState<Int>,
) {
    suspend fun invokeSuspend() {
        val itemSize = scrollState.size
        val density = view.resources.displayMetrics.density
        // For example, at density 2 with an item size of 100 px, the step is 10 * 2 + 100 = 120
        // px.
        val itemStep = 10 * density + itemSize
        if (direction < 0 && scrollState.offset - itemStep < layoutState.viewportStartOffset) {
            scrollerState.animateScrollBy(-itemStep, spring())
        } else if (direction > 0) {
            val step = 2 * itemStep
            val maxWidth = TabBarHeight.value
            // The check looks ahead by twice the step but scrolls by only one step. The end limit
            // also subtracts maxWidthState and (TabBarHeight + 12) dp, so the item stays clear of
            // that reserved area.
            if (step + scrollState.offset > layoutState.viewportEndOffset - maxWidthState.value -
                (maxWidth + 12) * view.resources.displayMetrics.density
            ) {
                scrollerState.animateScrollBy(itemStep, spring())
            }
        }
    }
}
