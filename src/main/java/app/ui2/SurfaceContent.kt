/*
 * Wraps a SurfaceItem for surfaceId and the given value in a SurfaceCard.
 */
package app.ui2

import androidx.compose.runtime.Composable

class SurfaceContent(
    val surfaceId: Long,
) {
    @Composable
    operator fun invoke(value: String) {
        SurfaceCard { SurfaceItem(surfaceId, value)() }
    }
}
