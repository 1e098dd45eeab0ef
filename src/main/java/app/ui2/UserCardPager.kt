/*
 * Accumulates user cards in pages of 30 through the supplied fetch function and exposes the list
 * and a has-more flag as Compose state. Each page is appended to the list, and cards are
 * deduplicated by username.
 */
package app.ui2

import androidx.compose.runtime.mutableStateOf
import com.sybenix.app.data.UserCard

/**
 * Helper to manage loading user cards with pagination support.
 */
class UserCardPager(
    private val fetch: suspend (Int, Int) -> List<UserCard>?
) {
    private val cardsState = mutableStateOf<List<UserCard>?>(null)
    private val hasMoreState = mutableStateOf(true)
    private var loading = false

    val cards: List<UserCard>? get() = cardsState.value
    val hasMore: Boolean get() = hasMoreState.value

    suspend fun loadPage() {
        // Calls that overlap an in-progress load, or that come after the last page, return without
        // fetching.
        if (loading || !hasMore) return
        loading = true
        try {
        val skip = cards?.size ?: 0
        val page = fetch(skip, 30)
        if (page != null) {
            val combined = (cards ?: emptyList()) + page
            // Dedup by username
            val seen = mutableSetOf<String>()
            // The first card with each username is kept, and later duplicates are dropped.
            cardsState.value = combined.filter { card ->
                if (seen.add(card.username)) true else false
            }
            // A full page of 30 keeps paging open, while 29 or fewer ends it.
            hasMoreState.value = page.size >= 30
        } else if (cards == null) {
            cardsState.value = emptyList()
        }
        } finally {
            loading = false
        }
    }

    suspend fun refresh() {
        cardsState.value = null
        hasMoreState.value = true
        loadPage()
    }

    fun updateCard(u: UserCard) {
        cardsState.value = cards?.map { if (it.username == u.username) u else it }
    }
}
