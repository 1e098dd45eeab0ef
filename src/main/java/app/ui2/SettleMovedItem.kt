package app.ui2

import android.view.View
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListLayoutInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

/**
 * After a rule was moved [places] rows, the list scrolls so that the row stays in view where it
 * lands. [layoutInfo] is the layout from before the move.
 */
internal suspend fun settleMovedItem(
    item: LazyListItemInfo,
    view: View,
    places: Int,
    layoutInfo: LazyListLayoutInfo,
    listState: LazyListState,
    expandedState: MutableState<Boolean>,
) {
    val top = item.offset + places * item.size
    val start = layoutInfo.viewportStartOffset
    val end = layoutInfo.viewportEndOffset
    if (top < start) listState.animateScrollBy((top - start).toFloat())
    else if (top + item.size > end) listState.animateScrollBy((top + item.size - end).toFloat())
}
