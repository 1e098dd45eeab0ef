/*
 * Draws a rule sheet's heading with two equal-width ghost buttons, a placeholder decoration for a
 * text field, and a tappable "+" add tile. The sheet and the tile share the expanded state. Each
 * sheet button hands that state to a StateAction with its own number, while tapping the tile sets
 * it to null.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun ColumnScope.RuleSheetContent(strings: AppStrings, expanded: MutableState<String?>) {
    Text(strings.ruleSheetTitle(), style = AppTextStyles.heading.copy(fontSize = 20.sp))
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        // remember keeps one StateAction instance in the composition, so the button gets the same
        // callback on every recomposition.
        val primaryAction = remember { StateAction(expanded, 27) }
        // Both buttons take weight 1f, so they split the row's width evenly.
        ActionButton(strings.ruleSheetPrimaryOption(), Modifier.weight(1f), ButtonVariant.Ghost, primaryAction)

        val secondaryAction = remember { StateAction(expanded, 28) }
        ActionButton(strings.ruleSheetSecondaryOption(), Modifier.weight(1f), ButtonVariant.Ghost, secondaryAction)
    }
}

// Text field decoration that shows a placeholder while the field is empty
@Composable
fun PlaceholderDecoration(strings: AppStrings, text: MutableState<String>, inner: @Composable () -> Unit) {
    if (text.value.isEmpty()) {
        Text(strings.inputPlaceholder(), style = AppTextStyles.body.copy(color = ColorPalette.muted, fontSize = 17.sp))
    }
    // The inner field must always be drawn, whether or not the placeholder shows, or the typed
    // text would not appear.
    inner()
}

@Composable
fun RuleRow(expanded: MutableState<String?>, strings: AppStrings) {
    Column(
        Modifier.width(70.dp).clickable(onClick = remember { { expanded.value = null } }),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 66dp circle with a 2dp border, slightly narrower than its 70dp column, with the plus
        // sign centred inside.
        Box(Modifier.size(66.dp).border(2.dp, ColorPalette.border, CircleShape), contentAlignment = Alignment.Center) {
            Text("+", style = AppTextStyles.display.copy(color = ColorPalette.muted, fontSize = 22.sp))
        }
        Spacer(Modifier.height(4.dp))
        Text(strings.addLabel(), style = AppTextStyles.caption.copy(fontSize = 11.sp))
    }
}
