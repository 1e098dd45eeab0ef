/*
 * Draws one conversation list entry in one of two forms, chosen by which secondary constructor
 * built it: a section header with a badge, or a locked banner that runs a chat action when
 * clicked.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui3.ActionWidgets
import com.sybenix.app.data.Conversation

/**
 * Conversation item renderer — the constructor used decides whether the item
 * is drawn as a section header or as a banner with a click action.
 */
class ConversationItemRenderer private constructor(
    private val variant: Int,
    private val strings: AppStrings,
    private val conversation: Conversation,
    private val actionSet: ActionSet,
    val itemIndex: Int
) {

    /**
     * Passing the arguments in the order strings, conversation, actionSet selects variant 1, the
     * section header.
     */
    constructor(
        strings: AppStrings,
        conversation: Conversation,
        actionSet: ActionSet,
        itemIndex: Int
    ) : this(1, strings, conversation, actionSet, itemIndex)

    /**
     * Swapping conversation and actionSet selects variant 0, the locked banner. The two
     * constructors differ only in that argument order.
     */
    constructor(
        strings: AppStrings,
        actionSet: ActionSet,
        conversation: Conversation,
        itemIndex: Int
    ) : this(0, strings, conversation, actionSet, itemIndex)

    @Composable
    fun Render() {
        if (variant != 0) {
            ActionWidgets.sectionHeader(strings.sectionTitle(), {
                PlusBadgeLambda(conversation, actionSet, itemIndex)
            })
        } else {
            val bannerText = strings.bannerText()
            // The callback is keyed on actionSet, conversation and itemIndex, so the same click
            // callback is reused across recompositions until one of them changes.
            val onClickCallback = remember(actionSet, conversation, itemIndex) {
                ChatActionInvoker(actionSet, conversation, itemIndex, 1)
            }
            MediaUtils.LockedBanner(
                precomputedText = bannerText,
                onClick = onClickCallback
            )
        }
    }
}
