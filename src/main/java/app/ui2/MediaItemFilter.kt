package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sybenix.app.data.MediaItem

/** Process-wide set of hidden item ids. */
object MediaItemFilter {
    /**
     * Replace the whole set to change it. Readers observe it as Compose state, so they recompose.
     */
    val hiddenIds: MutableState<Set<Int>> = mutableStateOf(emptySet())

    /** True if an item should show as playable — sensitive + cover, and not hidden. */
    fun isPlayable(m: MediaItem) =
        m.sensitive && m.cover != null && m.id !in hiddenIds.value
}
