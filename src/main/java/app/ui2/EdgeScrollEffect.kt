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
        val f = scrollState.size
        val density = view.resources.displayMetrics.density
        // Item size plus a 10dp margin. Example: size 100 at density 2 gives 120px.
        val f1 = 10 * density + f
        // Scrolls back one step when the item would pass the viewport start.
        if (direction < 0 && scrollState.offset - f1 < layoutState.viewportStartOffset) {
            scrollerState.animateScrollBy(-f1, spring())
        } else if (direction > 0) {
            // Looks two steps ahead, so forward scrolling starts before the item reaches the
            // reserved bottom area.
            val step = 2 * f1
            val maxWidth = TabBarHeight.value
            if (step + scrollState.offset > layoutState.viewportEndOffset - maxWidthState.value -
                (maxWidth + 12) * view.resources.displayMetrics.density
            ) {
                scrollerState.animateScrollBy(f1, spring())
            }
        }
    }
}
