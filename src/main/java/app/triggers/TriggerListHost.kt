/*
 * Shows a list of triggers as a padded column of rounded chips, each with an icon and a caption
 * line. The caption holds the trigger's name and its formatted points. It keeps no state, so it
 * draws only what the list passed in holds.
 */
package app.triggers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.icons.AppIcon
import app.ui2.AppTextStyles
import app.ui2.ColorPalette
import app.ui2.formatNumber
import com.sybenix.app.data.Trigger

/** The rule triggers of a post's page: each rule's icon, name and points. */
@Composable
fun TriggerListHost(triggers: List<Trigger>, modifier: Modifier) {
    // Chips are 4dp apart, and the column keeps its 8dp padding even when the list is empty.
    Column(modifier.padding(8.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        for (trigger in triggers) {
            Row(
                Modifier.background(ColorPalette.surfaceHigh, RoundedCornerShape(10.dp)).padding(8.dp, 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                AppIcon(trigger.icon, 16.dp)
                // The name and points share one Text, joined by a space, so they wrap together.
                // How the points look is up to formatNumber.
                Text(trigger.name + " " + formatNumber(trigger.points), style = AppTextStyles.caption)
            }
        }
    }
}
