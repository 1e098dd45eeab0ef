/*
 * Runs four composable bodies from one class: x picks the body, and the three untyped constructor
 * values are cast to the types that body needs. Each body is skipped when Compose reports no
 * change; otherwise it builds its callbacks inside replace groups and caches them, then passes
 * them to the shared row and picker composables.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Post
import com.sybenix.app.data.Rule
import com.sybenix.app.data.UserCard

/** Composable slots chosen by [x]: an admin badge, a rule picker, a post's media row, and a
    switch row with a hint and a clickable link below it. */
class ComposeSlotLambda2(private val first: Any, private val second: Any, private val third: Any, private val x: Int) : Function2<Composer, Int, Unit> {
    /**
     * Reorders its arguments for the switch row: toggleState goes first, navigator second and
     * strings third, and x is 3, which falls to the else branch.
     */
    constructor(strings: AppStrings, toggleState: MutableState<Boolean>, navigator: Navigator) : this(toggleState, navigator, strings, 3)

    override fun invoke(p1: Composer, p2: Int) {
        when (x) {
            0 -> {
                // The low two bits of p2 equal 2 when the caller reports its inputs unchanged; the
                // body is skipped only in that case and only while the composer is skipping.
                if ((p2 and 3) != 2 || !p1.skipping) {
                    val conversation = first as Conversation
                    // The badge appears only when the card's username is in the conversation's
                    // admins; otherwise nothing is emitted.
                    if ((second as UserCard).username in conversation.admins) (third as AppStrings).adminLabel().uppercase().UppercaseLabel(color = ColorPalette.tint9)
                }
                else p1.skipToGroupEnd()
            }
            1 -> {
                if ((p2 and 3) != 2 || !p1.skipping) {
                    val selected = (first as Rule).triggerStile
                    val rules = second as ArrayList<*>
                    // Each rule becomes a (triggerStile, triggerStileName) pair, kept in list
                    // order, as the picker's options; an element that is not a Rule throws
                    // ClassCastException.
                    val triggers = rules.map { val rule = it as Rule; Pair(rule.triggerStile, rule.triggerStileName) }

                    p1.startReplaceGroup(-231134003)
                    val picker =
                        p1.cache(false) { Function1_rememberTriggerStilePicker(third as MutableState<Int>, 5) }
                    p1.endReplaceGroup()
                    expandableGroup(value = selected, options = triggers, onSelect = picker)
                }
                else p1.skipToGroupEnd()
            }
            2 -> {
                if ((p2 and 3) != 2 || !p1.skipping) {
                    val post = second as Post
                    val media = post.media
                    p1.startReplaceGroup(2134766654)
                    val onSnipeId = p1.cache(false) { Function1_rememberTriggerStilePicker(third as MutableState<Int>, 14) }
                    p1.endReplaceGroup()
                    MediaRow(first as MainViewModel, media, triggers = post.triggers, onSnipeId = onSnipeId)
                }
                else p1.skipToGroupEnd()
            }
            else -> {
                if ((p2 and 3) != 2 || !p1.skipping) {
                    val strings = third as AppStrings
                    val title = strings.toggleTitle()
                    val toggleState = first as MutableState<Boolean>
                    val checked = toggleState.value
                    p1.startReplaceGroup(1337254708)
                    // The callback is keyed on whether toggleState changed, so a new state
                    // instance gets a new callback and a recomposition with the same instance
                    // reuses the old one.
                    val onToggle = p1.cache(p1.changed(toggleState)) { StateCallback(toggleState, 22) }
                    p1.endReplaceGroup()
                    SwitchRow(title, checked, onToggle)
                    Text(strings.toggleHint(), style = AppTypography.caption.copy(fontSize = 12.sp))
                    // Two spaces and a right-pointing angle quote are appended to the link text.
                    val link = strings.moreLink() + "  \u203a"
                    val linkStyle = AppTypography.label.copy(color = ColorPalette.tint13)
                    val clipped = Modifier.clip(RoundedCornerShape(8))
                    p1.startReplaceGroup(1337263269)
                    val navigator = second as Navigator
                    // As with the toggle, the click action is rebuilt only when a different
                    // navigator arrives.
                    val onClick = p1.cache(p1.changed(navigator)) { NavigateAction(navigator, 16) }
                    p1.endReplaceGroup()
                    Text(link, modifier = clipped.clickable(onClick = onClick).padding(vertical = 6.dp), style = linkStyle)
                }
                else p1.skipToGroupEnd()
            }
        }
    }
}
