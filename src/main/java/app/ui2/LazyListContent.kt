/*
 * Fills a lazy list with one row per element of items, choosing the key, content-type and row
 * builders by mode; mode 0 requires a non-null list, while every other mode treats null as empty.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import app.lists.ItemKeyLambda

internal class LazyListContent(
    private val items: List<Any?>?,
    private val content: Function1<Any?, Unit>,
    private val mode: Int,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListScope: LazyListScope) {
        when (mode) {
            0 -> {
                // A null items throws a NullPointerException here before any row is added to the
                // scope.
                val lazyList = items!!
                val plain = ListIndexAccessor(12, lazyList)
                val contentType = ActionLambdas(5)
                lazyListScope.items(
                    count = lazyList.size,
                    key = ItemKeyLambda(contentType, 16, lazyList),
                    contentType = plain,
                    itemContent = ConversationRowContent2(lazyList, content, 0),
                )
            }

            else -> {
                // A null list renders zero rows instead of failing.
                val lazyList2 = items ?: emptyList()
                val contentType2 = ListIndexAccessor(27, lazyList2)
                val plain2 = LambdaSelector(13)
                lazyListScope.items(
                    count = lazyList2.size,
                    key = DispatchFunction(plain2, 2, lazyList2),
                    contentType = contentType2,
                    itemContent = ConversationRowContent2(lazyList2, content, 1),
                )
            }
        }
    }
}
