/*
 * Lists every vehicle of the meta in order as cards and marks those past the own vehicle's index
 * as locked. Tapping a card pushes the details screen for that card's position.
 */
package app.social

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.AppTextStyles
import app.ui2.LocalStrings
import app.ui2.Screen
import app.ui2.SurfaceCard

/** The garage: every vehicle of the meta, those up to the own vehicle reached, the others locked; a tap opens its details. */
@Composable
fun GarageScreen(vm: MainViewModel, edit: Boolean) {
    val strings = LocalStrings.current
    val navigator = LocalTabNavigator.current
    // With no state or no vehicle the reached index is 0, so only the first vehicle shows as open.
    // With index 2, positions 0 to 2 are open and 3 onward are locked.
    val reached = vm.getState()?.vehicle?.index ?: 0
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(strings.garageTitle(), style = AppTextStyles.title)
        vm.getMeta()?.vehicles.orEmpty().forEachIndexed { i, vehicle ->
            SurfaceCard(onClick = { navigator.push(Screen.VehicleDetails(i)) }) {
                Text(vehicle.label, style = AppTextStyles.heading)
                if (i > reached) Text(strings.lockedLabel(), style = AppTextStyles.secondary)
            }
        }
    }
}
