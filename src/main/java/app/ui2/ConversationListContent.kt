/*
 * Supplies the LazyColumn content. Called with a LazyListScope, it registers one item per
 * conversation, with a key and a content type built from the same list, and an item body that
 * carries the filter flag, session, strings and click callback.
 */
package app.ui2

import androidx.compose.foundation.lazy.LazyListScope
import app.lazykeys.KeyLambda
import app.lazytypes.ContentTypeLambda
import app.main.MainViewModel
import com.sybenix.app.data.Conversation

/**
 * Conversation list content for a LazyColumn, one item per conversation.
 */
class ConversationListContent(
    private val conversations: ArrayList<Conversation>,
    private val hapticContext: Map<String, Int>,
    private val showUnreadOnly: Int,
    private val session: MainViewModel,
    private val host: AppStrings,
    private val onConversationClick: (Any?) -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(scope: LazyListScope) {
        val onClick = ActionLambdas(10)
        val itemKey = KeyLambda(onClick, 18, conversations)
        val contentType = ContentTypeLambda(6, conversations)

        // The item count is taken from conversations.size when invoke runs, and the key, content
        // type and item lambdas all receive this same list.
        scope.items(
            conversations.size,
            itemKey,
            contentType,
            P0.a(
                -632812321,
                RuleCounterItem(
                    conversations,
                    hapticContext,
                    showUnreadOnly,
                    session,
                    host,
                    onConversationClick
                ),
                true
            )
        )
    }
}
