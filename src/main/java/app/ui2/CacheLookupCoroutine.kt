package app.ui2

import androidx.compose.foundation.lazy.LazyListState

/**
 * A missing key does nothing. A present list state is scrolled (animated) to item 0.
 */
suspend fun cacheLookupCoroutine(cache: LinkedHashMap<String, LazyListState>, key: String) {
    val job = cache[key]
    if (job != null) {
        job.animateScrollToItem(0)
    }
}
