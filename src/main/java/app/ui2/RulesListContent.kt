/*
 * Builds the lazy list for a conversation's rules and membership screen, with the sections chosen
 * by kind. Every build starts with a header, a form that only non-admins get, and a sticky tab
 * header. After that, outgoing shows conversation info and outgoing entries; incoming shows admin
 * forms, rules and a "decays" section; ranks shows a notice and rank rows; members shows member
 * rows plus admin-only actions that depend on whether the conversation is public. The many state
 * holders are passed to the item content classes, which read and write them; this class itself
 * only reads the list states and admin and public flags while building.
 */
package app.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.RuleDetail
import keys.ItemKeys
import kotlinx.coroutines.CoroutineScope
import selectors.KeySelector
import app.main.MainViewModel

import java.util.ArrayList

class RulesListContent(
    val conversation: Conversation,
    val kind: ListKind,
    val viewModel: MainViewModel,
    val strings: AppStrings,
    val nameState: MutableState<String?>,
    val scope: CoroutineScope,
    val style: Int,
    val dialogState: MutableState<Any?>,
    val counterState: MutableIntState,
    val tabs: ArrayList<Any?>,
    val tabState: MutableState<String>,
    val navigator: Navigator,
    val outgoingState: MutableState<List<Any?>>,
    val incomingHeaderState: MutableState<Any?>,
    val rulesState: MutableState<List<RuleDetail>>,
    val expandedRuleState: MutableState<RuleDetail?>,
    val confirmState: MutableState<Boolean>,
    val ranksState: MutableState<List<Any?>>,
    val membersHeaderState: MutableState<Any?>,
    val memberMenuState: MutableState<Any?>,
    val memberActionState: MutableState<RuleDetail?>
  ) : (LazyListScope) -> Unit {

    /**
     * stickyHeader below is an experimental foundation API and needs this opt-in.
     */
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(
      listScope: LazyListScope
    ) {
        val conv = conversation
        listScope.item(
            content = composableLambdaInstance(
                -2037985826,
                true,
                RulesHeaderContent(conv, viewModel, strings, nameState)
            )
        )
        // The admin flag is read once and reused by every branch below.
        val isAdmin = conv.isAdmin
        // Non-admins get their form here at the top, while admins get theirs inside the incoming
        // section.
        if (!isAdmin) {
            listScope.item(
                content = composableLambdaInstance(
                    -190996359,
                    true,
                    RuleFormContent(conv, strings, scope, viewModel, style, dialogState, counterState)
                )
            )
        }
        // The sticky header stays pinned while the list scrolls, so the tabs remain reachable
        // under long lists.
        listScope.stickyHeader(
            content = composableLambdaInstance(
                1065838305,
                true,
                SectionContent(tabs, kind, tabState, 5)
            )
        )
        when (kind) {
          ListKind.outgoing -> {
            listScope.item(
                content = composableLambdaInstance(
                    886067158,
                    true,
                    ConversationInfoContent(strings, conv, navigator, style)
                )
            )
            // With an empty list the items call below adds no rows, so only this notice appears.
            if (outgoingState.value.isEmpty()) {
                listScope.item(
                    content = composableLambdaInstance(378606065, true,
                      EmptyNoticeContent(strings, 6))
                )
            }
            // The list is read once, so count, keys and content types all use the same snapshot.
            val outgoing = outgoingState.value
            listScope.items(
                count = outgoing.size,
                key = ItemKeys(KeySelector(26), 14, outgoing),
                contentType = ItemContentType(10, outgoing),
                itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    OutgoingItemContent(outgoing, navigator, strings, 0)
                )
            )
          }
          ListKind.incoming -> {
            listScope.item(
                content = composableLambdaInstance(
                    -1022922497,
                    true,
                    SectionHeaderContent(strings, conv, incomingHeaderState, 1)
                )
            )
            // For example, an admin whose rules are one inactive and one active gets both forms.
            // An admin with no active rule gets only this one, and a non-admin gets neither.
            if (isAdmin) {
                listScope.item(
                    content = composableLambdaInstance(
                        933238874,
                        true,
                        RuleFormContent(scope, viewModel, style, conv, dialogState, counterState, strings)
                    )
                )
            }
            // any returns false on an empty rule list, so the second form needs at least one
            // active rule.
            if (isAdmin && rulesState.value.any { it.isActive }) {
                listScope.item(
                    content = composableLambdaInstance(
                        2039304913,
                        true,
                        RuleFormContent(strings, scope, viewModel, style, conv, dialogState, counterState)
                    )
                )
            }
            if (rulesState.value.isEmpty()) {
                listScope.item(
                    content = composableLambdaInstance(-765093678, true,
                      EmptyNoticeContent(strings, 3))
                )
            }
            // One snapshot feeds count, keys, content types and the row content, as in the
            // outgoing branch.
            val rules = rulesState.value
            listScope.items(
                count = rules.size,
                key = ItemKeys(KeySelector(27), 15, rules),
                contentType = ItemContentType(11, rules),
                itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    RuleItemContent(rules, strings, expandedRuleState, confirmState, 1)
                )
            )
            // The fixed key keeps this trailing section's identity stable as rules are added or
            // removed above it.
            listScope.item(
                key = "decays",
                content = composableLambdaInstance(
                    -931064266,
                    true,
                    SectionContent(viewModel, conv, counterState, 3)
                )
            )
          }
          ListKind.ranks -> {
            listScope.item(
                content = composableLambdaInstance(
                    1231369694,
                    true,
                    EmptyNoticeContent(strings, 4)
                )
            )
            // The ranks header is a shared content instance, not one built anew on each rebuild.
            listScope.item(content = RulesComposables.ranksHeader)
            val ranks = ranksState.value
            listScope.items(
                count = ranks.size,
                key = ItemKeys(KeySelector(28), 12, ranks),
                contentType = ItemContentType(8, ranks),
                itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    RankItemContent(ranks, navigator, 0)
                )
            )
          }
          ListKind.members -> {
            listScope.item(
                content = composableLambdaInstance(
                    -809305411,
                    true,
                    SectionHeaderContent(strings, conv, membersHeaderState, 0)
                )
            )
            // Members come from the conversation itself, not from a state holder, so the rows
            // change only when a new conversation object is supplied.
            val members = conv.members
            listScope.items(
                count = members.size,
                key = ItemKeys(KeySelector(29), 13, members),
                contentType = ItemContentType(9, members),
                itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    MemberItemContent(members, conv, navigator, memberMenuState, strings)
                )
            )
            val isPublic = conv.isPublic
            // Exactly one of this item and the next appears for an admin: the notice for a private
            // conversation, the action for a public one.
            if (isAdmin && !isPublic) {
                listScope.item(
                    content = composableLambdaInstance(1146855960, true,
                      EmptyNoticeContent(strings, 5))
                )
            }
            if (isAdmin && isPublic) {
                listScope.item(
                    content = composableLambdaInstance(
                        -2042045297,
                        true,
                        AdminActionContent(style, dialogState, scope, conv, viewModel, strings)
                    )
                )
            }
            // For example, an admin of a public conversation gets the member rows, the public
            // action, this section and the final action. A non-admin gets only the header and the
            // member rows.
            if (isAdmin) {
                listScope.item(
                    content = composableLambdaInstance(
                        -551476592,
                        true,
                        SectionContent(viewModel, conv, dialogState, 4)
                    )
                )
            }
            if (isAdmin) {
                listScope.item(
                    content = composableLambdaInstance(
                        939092113,
                        true,
                        AdminActionContent(strings, scope, viewModel, style, navigator, memberActionState)
                    )
                )
            }
          }
        }
    }
}
