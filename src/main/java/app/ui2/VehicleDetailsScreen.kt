/*
 * Shows one vehicle looked up by index in the view model's meta, with its label as title and its
 * category, then either a locked notice or the momentum value stored for that index in the user's
 * progress.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel

/** One vehicle of the meta ([id] is its index): its name, its kind, and the momentum it is reached at, or locked. */
@Composable
fun VehicleDetailsScreen(vm: MainViewModel, id: Int) {
    val strings = LocalStrings.current
    val vehicle = vm.getMeta()?.vehicles?.getOrNull(id)
    val progress = vm.getState()?.vehicle
    Column(Modifier.fillMaxSize().padding(20.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(vehicle?.label ?: "", style = AppTextStyles.title)
        if (vehicle != null) InfoText(vehicle.category)
        // Locked only when progress exists and the index lies past it: with progress.index 2, id 3
        // shows the locked label while id 2 falls through to the milestone; without any state the
        // else branch runs and shows nothing.
        if (progress != null && id > progress.index) {
            Text(strings.lockedLabel(), style = AppTextStyles.secondary)
        } else {
            // toLong truncates the milestone toward zero before formatting, so 12.7 is shown as
            // 12; a missing milestone entry shows no line at all.
            progress?.milestones?.getOrNull(id)?.let { Text(strings.vehicleReachedAt(it.toLong().toString()), style = AppTextStyles.body) }
        }
    }
}
