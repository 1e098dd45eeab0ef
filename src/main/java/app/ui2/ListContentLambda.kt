/*
 * Fills a lazy list with an optional banner, one row per entry, an item for adding a new entry,
 * and a hint that appears only when there are at least two entries. The entry rows share the view
 * model, list state, view, coroutine scope and several state holders passed in through the
 * constructor.
 */
package app.ui2

import android.view.View
import com.sybenix.app.data.AppState
import concurrency.TaskScope
import core.UnitResult
import functions.Callback1
import gestures.ListKeyFunction
import lambdas.ComposableLambda
import lazylist.LazyScope
import lazylist.ListState
import lists.ListLambda
import runtime.MutableState
import app.main.MainViewModel

class ListContentLambda(
    val showHeader: Boolean,
    val items: ArrayList<Any?>,
    val appState: AppState,
    val headerState: MutableState<*>,
    val decayState: MutableState<*>,
    val viewModel: MainViewModel,
    val isLoading: Boolean,
    val view: View,
    val listState: ListState,
    val scope: TaskScope,
    val optionsState: MutableState<*>,
    val searchState: MutableState<*>,
    val tagState: MutableState<*>,
    val selected: Strings
) : Callback1 {
    override fun invoke(invoke: Any?): Any? {
        val lazy = invoke as LazyScope
        // The banner is added only when showHeader is false, and it shares the header state with
        // the new-entry item.
        if (!showHeader) {
            LazyScope.addItem(
                lazy, "decay", ComposableLambda(1338918190, DecayBanner(appState, headerState, decayState, 10), true), 2
            )
        }
        val keys = EntryKeys(7)
        val size = items.size
        // Produces one row per element of items. The count is read once here, and the key function
        // and row content both read the same list.
        lazy.items(
            size,
            ListKeyFunction(keys, 28, items),
            ListLambda(9, items),
            ComposableLambda(
                -632812321,
                EntryRow(
                    items, items, viewModel, isLoading, appState, view, listState, scope,
                    optionsState, searchState, headerState, tagState
                ),
                true
            )
        )
        LazyScope.addItem(lazy, "new", ComposableLambda(1115960489, NewEntryItem(headerState, selected, showHeader), true), 2)
        // With 2 or more entries the hint follows the new-entry item. With 0 or 1 entries it is
        // left out.
        if (items.size > 1) {
            LazyScope.addItem(lazy, "hint", ComposableLambda(397025303, SwipeHint(selected, 12), true), 2)
        }
        return UnitResult.INSTANCE
    }
}
