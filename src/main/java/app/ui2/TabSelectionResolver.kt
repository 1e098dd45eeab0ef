/*
 * Keeps the pager on the same tab when the tab list changes, storing each list in previousLists[0]
 * for the next comparison.
 */
package app.ui2

import androidx.compose.foundation.pager.PagerState
import app.compose.resolveTabRoute
import com.sybenix.app.data.TabItem

class TabSelectionResolver(
    private val previousLists: Array<List<String>>,
    private val updatedTabs: ArrayList<String>,
    private val pagerState: PagerState,
    private val tabNames: ArrayList<TabItem>
) {
    suspend fun resolve() {
        val newTabs = previousLists[0]
        val allTabs = updatedTabs
        previousLists[0] = allTabs
        if (newTabs != allTabs) {
            val currentRoute = newTabs.getOrNull(pagerState.currentPage)
            if (currentRoute != null) {
                // Example: the old list is [home, chat] with page 1 on chat, and the new list
                // [chat, home] gives index 0. If chat is gone, the profile route's index is used,
                // and -1 means no scroll.
                val newIndex = allTabs.indexOf(currentRoute).takeIf { it >= 0 }
                    ?: allTabs.indexOf(resolveTabRoute("profile", tabNames))
                if (newIndex >= 0 && newIndex != pagerState.currentPage) {
                    pagerState.scrollToPage(newIndex)
                }
            }
        }
    }
}
