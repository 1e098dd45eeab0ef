/*
 * Wraps two unrelated callbacks in one function object, picked by which constructor runs. The
 * constructor taking a Context builds a handler for a list of picked media URIs, which launches
 * loadBannerMedia for the first URI. The other constructor builds a LazyListScope builder that
 * adds one item per list element. Several fields hold different types depending on the role, and
 * invoke casts them back according to variant, so a field read under the wrong variant throws
 * ClassCastException.
 */
package app.ui2

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConversationPageContent : (Any?) -> Any? {
    // 0: handles picked media uris, 1: fills the LazyColumn
    val variant: Int
    /**
     * Holds the ArrayList of items when variant is 1, and the second MutableState when variant is
     * 0.
     */
    val listOrState: Any?
    val scope: CoroutineScope
    val client: MainViewModel
    /**
     * Passed unchanged as the index argument to loadBannerMedia, or as the first argument to
     * RuleItemContent.
     */
    val itemTypeStart: Int
    /**
     * Holds MessageStrings when variant is 1, and the third MutableState when variant is 0.
     */
    val stringsOrState: Any?
    val state: MutableState<*>
    /**
     * Holds a MutableIntState when variant is 1, and a Context when variant is 0.
     */
    val counterOrContext: Any?

    constructor(
        i: Int,
        state: MutableState<*>,
        counter: MutableIntState,
        scope: CoroutineScope,
        list: ArrayList<*>,
        client: MainViewModel,
        strings: MessageStrings
    ) {
        this.variant = 1
        this.listOrState = list
        this.scope = scope
        this.client = client
        this.itemTypeStart = i
        this.stringsOrState = strings
        this.state = state
        this.counterOrContext = counter
    }

    constructor(
        scope: CoroutineScope,
        client: MainViewModel,
        state: MutableState<*>,
        context: Context,
        secondState: MutableState<*>,
        i: Int,
        thirdState: MutableState<*>
    ) {
        this.variant = 0
        this.scope = scope
        this.client = client
        this.state = state
        this.counterOrContext = context
        // Argument order and field order differ here: secondState goes into listOrState and
        // thirdState into stringsOrState, matching the casts in invoke.
        this.listOrState = secondState
        this.itemTypeStart = i
        this.stringsOrState = thirdState
    }

    override fun invoke(obj: Any?): Any? {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val uris = obj as List<Uri>
                // Only the first URI is used; an empty list launches nothing and just returns
                // Unit.
                val uri = uris.firstOrNull()
                if (uri != null) {
                    val index = itemTypeStart
                    // All casts happen before launch, so a wrong type throws here in the caller
                    // rather than inside the coroutine.
                    val thirdState = stringsOrState as MutableState<*>
                    val mainViewModel = client
                    val firstState = state
                    val context = counterOrContext as Context
                    val secondState = listOrState as MutableState<*>
                    // Fire-and-forget: invoke returns Unit immediately without waiting for the
                    // load to finish.
                    scope.launch {
                        loadBannerMedia(mainViewModel, uri, firstState, context, secondState, index, thirdState)
                    }
                }
                return Unit
            }
            else -> {
                val lazyColumn = obj as LazyListScope
                val list = listOrState as ArrayList<*>
                // One RuleItemContent is built per invoke and shared by every item, each call
                // receiving its own index.
                val content = RuleItemContent(
                    itemTypeStart,
                    state,
                    counterOrContext as MutableIntState,
                    scope,
                    list,
                    client,
                    stringsOrState as MessageStrings
                )
                // The item count, keys and content types all read the same list, so they stay
                // aligned by index.
                @Suppress("UNCHECKED_CAST")
                lazyColumn.items(
                    list.size,
                    ItemKeys(ActionLambdas(4), 11, list),
                    ItemContentTypes(5, list),
                    composableLambdaInstance(-632812321, true, content) as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
        }
    }
}
