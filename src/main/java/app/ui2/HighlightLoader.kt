/*
 * Handles one tap in a story viewer. While a pointer is down it sets the pressed flag, and on
 * release it either steps back or hands off to advanceStory. previous indexes a story within a
 * group and next indexes a group in items. Both are shared mutable ints that this class edits in
 * place.
 */
package app.ui2

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.Story
import kotlin.math.max

internal class HighlightLoader(
    private val state: MutableState<Boolean>,
    private val highlight: Highlight?,
    private val previous: MutableIntState,
    private val next: MutableIntState,
    private val items: MutableState<List<List<Story>>>,
    private val list: List<Story>,
    private val helper: StoryViewerState,
    private val callback: () -> Unit,
) {
    suspend fun AwaitPointerEventScope.load() {
        awaitFirstDown()
        state.value = true
        val page = waitForUpOrCancellation(PointerEventPass.Main)
        state.value = false
        // A cancelled gesture gives null, so nothing is navigated; the pressed flag has already
        // been cleared above.
        if (page == null) return

        // A tap on the left 30% of the width goes back, anywhere else advances.
        if (page.position.x < size.width * 0.3f) {
            if (previous.intValue > 0) {
                previous.intValue = previous.intValue - 1
            } else if (highlight == null && next.intValue > 0) {
                next.intValue = next.intValue - 1
                val value = items.value
                val previousHighlight = value.getOrNull(next.intValue)
                // Lands on the last story of the earlier group, so a group of 4 gives index 3; a
                // missing or empty group gives 0.
                previous.intValue = max(0, (previousHighlight?.size ?: 1) - 1)
            }
            return
        }

        advanceStory(list, highlight, helper, callback, previous, next)
    }
}
