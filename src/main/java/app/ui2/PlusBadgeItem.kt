/*
 * Renders a full-width, clickable list row with the plus icon and an uppercase label whose text
 * depends on whether plus is enabled.
 */
package app.ui2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.PlusBadgeItem(
    expandedState: MutableState<Boolean>,
    hasPlus: Boolean,
    labels: AppStrings
) {
    // Remembered so the same click action, built around expandedState, survives recomposition
    // instead of being recreated.
    val onDismiss = remember { ResetStateAction2(expandedState, 8) }
    val modifier = c4.y_2.y(Modifier.fillMaxWidth(1.0f), w0.e_2.b(22))
        .drawBehind(remember { LambdaSelector(8) })
        .clickable(onClick = onDismiss)
        .padding(18.dp)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        BackEventReader.NamedIcon("ui_plus", 16, null, 0.55f, null)
        Spacer(Modifier.width(10.dp))
        // If hasPlus is true, plusEnabledLabel is shown; otherwise plusDisabledLabel is shown.
        UppercaseLabel(if (hasPlus) labels.plusEnabledLabel() else labels.plusDisabledLabel())
    }
}
