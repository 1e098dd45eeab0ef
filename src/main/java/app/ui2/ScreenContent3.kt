/*
 * Picks the screen to compose for a route. The "election" route has its own content. A route that
 * maps to a group id shows that group's tab screen, and any other route goes to tabContentForKey.
 * A group route draws nothing unless tabs holds an item with hasNoTab set and a matching id.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.call.TabLayouts
import app.compose.tabContentForKey
import app.compose.tabScreen
import app.main.MainViewModel
import app.sync.UiHelpers
import com.sybenix.app.data.AppState
import com.sybenix.app.data.TabItem
import kotlinx.coroutines.CoroutineScope

@Composable
fun ScreenContent3(route: String, viewModel: MainViewModel, tabs: ArrayList<TabItem>, appState: AppState, params: LinkedHashMap<String, LazyListState>, enabled: Boolean, navigator: SnapshotStateMap<String, String>, scope: CoroutineScope) {
    val groupIdFromPage = TabLayouts.groupIdFromPage(route)
    if (route == "election") {
        UiHelpers.ElectionContent(viewModel)
    } else if (groupIdFromPage != null) {
        val tab = tabs.firstOrNull({ item -> item.hasNoTab && item.id == groupIdFromPage })
        if (tab != null) {
            val page = TabLayouts.resolvePage(tabs, route, navigator)
            // The remember keys are page, scope, params and tab. navigator is not a key, so a new
            // navigator on its own keeps the old ScreenLambda.
            val onAction = remember(page, scope, params, tab) { ScreenLambda(page, scope, navigator, tab, params, 0) }
            tabScreen(viewModel, appState, tab, page, enabled, params, onAction)
        }
    } else {
        tabContentForKey(viewModel, appState, route, params, enabled)
    }
}
