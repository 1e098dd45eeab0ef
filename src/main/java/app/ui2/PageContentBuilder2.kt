/*
 * Fills a page body with its blocks in a fixed order: ProvideStyles around
 * ConversationItemContent, then the tab selector, a list renderer and two sheet contents. The same
 * tabState and pageState instances go to several items, so those items share that state. Changing
 * the order of the body.item calls changes the order on the page.
 */
package app.ui2

import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Rule

/**
 * Adds the page's five items to the [PageBodyScope].
 */
class PageContentBuilder2(private val strings: AppStrings, private val accountComplete: Boolean, private val tabState: MutableState<ConversationTab>, private val appState: AppState, private val username: String, private val viewModel: MainViewModel, private val rules: ArrayList<Rule>, private val pageState: MutableState<Any?>, private val entries: ArrayList<Any?>, private val showCreateGroup: MutableState<Boolean>) : Function1<PageBodyScope, Unit> {
    override fun invoke(body: PageBodyScope) {
        body.item { ProvideStyles { ConversationItemContent(strings) } }
        body.item { TabSelector(strings = strings, accountComplete = accountComplete, tabState = tabState, appState = appState, username = username, viewModel = viewModel, rules = rules, pageState = pageState) }
        body.item { ListItemRenderer2(strings, accountComplete, tabState, viewModel, pageState) }
        // Only this item receives showCreateGroup and entries.
        body.item { SheetContentLambda3(tabState, showCreateGroup, appState, username, entries, rules, viewModel, strings) }
        body.item { SheetContentLambda(strings, tabState, pageState) }
    }
}
