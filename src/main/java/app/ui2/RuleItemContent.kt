/*
 * Draws one tappable row for rules[ruleIndex]. From left to right it shows the rule's icon, its
 * name, and under the name an origin label for rules that are not "own". The signed amount sits at
 * the right end. A RuleClickHandler is built from the scope, client, target id, strings, rule and
 * the shared column state, and it serves as the row's click action.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.MainViewModel
import app.ui3.formatSignedAmount
import app.ui3.ruleIcon
import com.sybenix.app.data.Rule
import kotlinx.coroutines.CoroutineScope

@Composable
public fun RuleItemContent(
    rules: List<Rule>,
    scope: CoroutineScope,
    columns: MutableState<List<List<Rule>>>,
    targetId: Int,
    ruleIndex: Int,
    strings: Strings,
    client: MainViewModel,
    columnIndex: MutableIntState
) {
    // ruleIndex must be a valid index into rules, or this throws.
    val rule = rules[ruleIndex]

    // The handler is rebuilt only when one of these keys changes. columns and columnIndex are
    // passed as state holders and are not keys.
    val onClick = remember(scope, client, targetId, rule, strings) {
        RuleClickHandler(scope, client, targetId, strings, rule, columns, columnIndex)
    }

    // clip comes before clickable, so the touch feedback stays inside the rounded shape, whose
    // corners are 14 percent of the shorter side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14))
            .clickable(onClick = onClick)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ruleIcon(rule.icon, 40)

        Spacer(Modifier.width(12.dp))

        // weight(1f) lets the text column take all leftover width, which pushes the amount to the
        // row's end.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = rule.name,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = titleStyle
            )

            // Rules whose origin is "own" get no second line.
            if (rule.origin != "own") {
                Text(
                    text = strings.originLabel(rule.origin, rule.originLabel),
                    maxLines = 1,
                    style = captionStyle.copy(fontSize = 12.sp)
                )
            }
        }

        // Account rules use accountAmountColor, all others amountColor.
        Text(
            text = formatSignedAmount(rule.kind, rule.base),
            style = bodyStyle.copy(
                color = if (rule.isAccount()) accountAmountColor else amountColor,
                fontSize = 14.sp
            )
        )
    }
}
