/*
 * Builds the content of a list in one of two layouts, picked by which constructor set kind. The
 * fields are reused across layouts: state and items hold different types in each, and invoke casts
 * them back according to kind. Kind 0 adds a header item from the app state and navigator,
 * followed by a body item driven by the view model. Kind 1 adds one keyed item for each element of
 * the list currently held in selectedState, and, when flag is set, a footer item keyed "new".
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.AppState

class ListContentBuilder : E6.c_2 {

    /**
     * This is 0 or 1 and fixes how invoke casts state and items. A field built by one constructor
     * but read as the other layout would fail its cast.
     */
    val kind: Int
    val state: Any?
    val flag: Boolean
    /**
     * In kind 0 this holds the Navigator; in kind 1 it holds the AppStrings used by the footer.
     */
    val items: Any?
    val selectedState: H0.c0_2
    val actions: MainViewModel
    val extraState: H0.c0_2

    constructor(
        state: AppState,
        flag: Boolean,
        navigator: Navigator,
        selectedState: H0.c0_2,
        actions: MainViewModel,
        extraState: H0.c0_2
    ) {
        kind = 0
        this.state = state
        this.flag = flag
        items = navigator
        this.selectedState = selectedState
        this.actions = actions
        this.extraState = extraState
    }

    constructor(
        flag: Boolean,
        selectedState: H0.c0_2,
        source: H0.g0_2,
        actions: MainViewModel,
        extraState: H0.c0_2,
        strings: AppStrings
    ) {
        kind = 1
        this.flag = flag
        this.selectedState = selectedState
        state = source
        this.actions = actions
        this.extraState = extraState
        items = strings
    }

    override fun invoke(lazyListScope: Any?): Any {
        val scope = lazyListScope as q0.i_2
        if (kind == 0) {
            val appState = state as AppState
            val navigator = items as Navigator
            val seenIds = selectedState
            val isFollowing = flag
            val headerContent = PxCardContent(appState, isFollowing, navigator, seenIds, 1)
            val itemLambdaHeader = P0.a(-715587838, headerContent, true)
            q0.i_2.o(scope, null, itemLambdaHeader, 3)

            val viewModel = actions
            val secondState = extraState
            val bodyContent = ComposeLambda(viewModel, 7, secondState)
            val bodyLambda = P0.a(-2002244501, bodyContent, true)
            q0.i_2.o(scope, null, bodyLambda, 3)
        } else {
            val seenIds = selectedState
            // The list is read once, when invoke runs, and the item count is its size at that
            // moment.
            val listValue = seenIds.value as List<*>
            val keyFn = LambdaSelector(11)
            val count = listValue.size
            val keyLambda = ItemKeyLambda(keyFn, 0, listValue)
            val contentTypeLambda = ListIndexAccessor(26, listValue)
            val holder = state as H0.g0_2
            val viewModel = actions
            val itemContent = FeedItemContent(listValue, holder, viewModel, 5)
            val itemLambda = P0.a(-632812321, itemContent, true)
            // Keys, content types and item content all index into the same listValue, so they stay
            // consistent with count.
            scope.p(count, keyLambda, contentTypeLambda, itemLambda)

            // The footer is added only in kind 1 when flag is true.
            if (flag) {
                val secondState = extraState
                val strings = items as AppStrings
                val footerContent = OneCompose(secondState, strings)
                val footerLambda = P0.a(391719823, footerContent, true)
                q0.i_2.o(scope, "new", footerLambda, 2)
            }
        }
        return Unit
    }
}
