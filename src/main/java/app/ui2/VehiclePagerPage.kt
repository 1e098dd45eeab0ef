/*
 * Draws one pager page per index, with the vehicle's art anchored at the bottom above
 * bottomPadding. Pages with an index above dimAfterIndex show the art tinted black at 0.55f. Other
 * pages look up the garage's scene for the vehicle's default kind and tell VehicleArt whether that
 * scene's top colour is dark.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sybenix.app.data.Vehicle

class VehiclePagerPage(
    val vehicles: List<Vehicle>,
    val bottomPadding: Float,
    val dimAfterIndex: Int,
    val garage: GarageState,
) {
    @Composable
    operator fun PagerScope.invoke(index: Int) {
        Box(modifier = Modifier.fillMaxSize()) {
            // index must be within vehicles, or this throws IndexOutOfBoundsException.
            val vehicle = vehicles[index]
            val artModifier = Modifier.align(Alignment.BottomCenter).padding(bottom = bottomPadding.dp)
            if (index > dimAfterIndex) {
                VehicleArt(vehicle.image, 2.5f, artModifier, false, Color.Black, 0.55f)
            } else {
                val sceneName = garage.sceneForKind(defaultVehicleKind(vehicle.kind))
                // An unknown scene name falls back to "dusk", and getValue throws
                // NoSuchElementException if "dusk" is also absent.
                val scene = SceneCatalog.scenesByName[sceneName] ?: SceneCatalog.scenesByName.getValue("dusk")
                val top = scene.stops[0].second
                // Relative luminance of the scene's first colour stop.
                val luminance = 0.2126f * top.red + 0.7152f * top.green + 0.0722f * top.blue
                // For example, a top stop of red 0.1, green 0.2 and blue 0.3 gives 0.02126 +
                // 0.14304 + 0.02166 = 0.186, which is under 0.2f, so darkBackground is true.
                VehicleArt(vehicle.image, 2.5f, artModifier, darkBackground = luminance < 0.2f)
            }
        }
    }
}
