/*
 * Renders a cloze through the host, flagging whether the RuleDraft in state has positive idleDays
 * (any other state value makes the cast throw), with two callbacks wrapping rule-list content.
 */
package app.ui2

import com.sybenix.app.data.Rule
import lambdas.Callback
import runtime.MutableState

class ClozeContent(
    val host: AppStrings,
    val state: MutableState<Any?>,
    val rule: Rule,
    val editable: Boolean,
    val items: ArrayList<Any?>
) : Function1<MessageBuilder, Unit> {
    override fun invoke(scope: MessageBuilder) {
        val local = UiLocals.local
        host.renderCloze(
            scope,
            (state.value as RuleDraft).idleDays > 0,
            Callback(2116307484, RuleListContent(host, rule, state, 0), true),
            Callback(-1081341923, RuleListContent2(editable, rule, items, state), true)
        )
    }
}
