/*
 * Composes one pager page: it picks the page's profile name, decides whether the page is enabled,
 * and exposes that flag through PlayerComposables.enabledLocal to ScreenContent3, which also gets
 * the shared session, tabs, per-tab list states and coroutine scope.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import app.main.MainViewModel
import app.state.MessageList
import app.state.Navigator
import com.sybenix.app.data.AppState
import kotlinx.coroutines.CoroutineScope

internal class PagerContent(
    private val profiles: ArrayList<String>,
    private val pendingState: MessageList,
    private val pager: PagerState,
    private val session: MainViewModel,
    private val tabs: ArrayList<String>,
    private val appState: AppState,
    private val statesByTab: LinkedHashMap<String, LazyListState>,
    private val navigator: Navigator,
    private val actions: CoroutineScope,
) : Function4<PagerScope, Int, Composer, Int, Unit> {

    override fun invoke(pagerScope: PagerScope, page: Int, composer: Composer, callSiteBits: Int) {
        // Pages outside the profiles list, for example page 3 with two profiles, fall back to the
        // literal name "profile".
        val profile = if (page >= 0 && page < profiles.size) profiles[page] else "profile"
        // A page is enabled only when pendingState is empty and it is the pager's current page;
        // while pendingState holds entries, every page is disabled.
        val enabled = if (pendingState.isEmpty()) pager.currentPage == page else false
        CompositionLocalProvider(
            PlayerComposables.enabledLocal provides enabled,
        ) {
            ScreenContent3(
                profile,
                session,
                tabs,
                appState,
                statesByTab,
                enabled,
                navigator,
                actions,
            )
        }
    }
}
