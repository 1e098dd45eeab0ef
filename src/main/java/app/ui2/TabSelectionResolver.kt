package app.ui2

import app.compose.ComposeHelpers

class TabSelectionResolver(
    private val previousLists: Array<List<String>>,
    private val updatedTabs: ArrayList<String>,
    private val pagerState: t0.d_2,
    private val tabNames: ArrayList<String>
) {
    suspend fun resolve() {
        val newTabs = previousLists[0]
        val allTabs = updatedTabs
        // Stored before comparing, so the next call compares against this list.
        previousLists[0] = allTabs
        if (newTabs != allTabs) {
            val currentRoute = r6.m_2.s0(pagerState.i(), newTabs) as String?
            if (currentRoute != null) {
                // Falls back to the profile tab when the route is absent; nothing moves if neither
                // is found.
                val newIndex = allTabs.indexOf(currentRoute).takeIf { it >= 0 }
                    ?: allTabs.indexOf(ComposeHelpers.resolveTabRoute("profile", tabNames))
                if (newIndex >= 0 && newIndex != pagerState.i()) {
                    t0.C_2.r(pagerState, newIndex)
                }
            }
        }
    }
}
