package app.ui2

import androidx.compose.ui.graphics.Color

/** Where a vehicle travels: on land, in the air or in space. */
enum class Medium { Land, Air, Space }

/** A block of pixels in [color] at ([col], [row]); [cells] are the indices it covers. */
data class Decal(val col: Int, val row: Int, val cells: List<Int>, val color: Color)

/** A stripe across the body, [width] cells wide from [from] to [to]. */
data class Stripe(val width: Int, val from: Int, val to: Int)

/**
 * One vehicle type of [VehicleCatalog]: its [medium], its drawing [scale], the grid points (column
 * to row) of its parts, and its stripes, body colours and decals.
 */
data class VehicleSpec(
    val medium: Medium,
    val scale: Float,
    val body: Pair<Int, Int>,
    val passenger: Pair<Int, Int>? = null,
    val flag: List<Pair<Int, Int>> = emptyList(),
    val engine: Pair<Int, Int>? = null,
    val accent: Pair<Int, Int>? = null,
    val wrap: Pair<Int, Int>? = null,
    val wing: List<Pair<Int, Int>> = emptyList(),
    val stripes: List<Stripe> = emptyList(),
    val bodyColors: List<Color> = emptyList(),
    val decals: List<Decal> = emptyList(),
)
