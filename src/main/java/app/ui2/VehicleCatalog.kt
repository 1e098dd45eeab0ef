/*
 * Holds a fixed table of vehicle specs keyed by lowercase type names, a small colour palette used
 * by those specs, and helpers that paint grid cells onto a DrawScope. The drawing helpers work in
 * whole cells. They round coordinates and sizes to integers, multiply them by the cell size and
 * add a vertical offset to y. hueFraction returns the fractional part of i times 0.618034, so i =
 * 2 gives about 0.236. A negative i gives a negative result because Kotlin's % keeps the sign.
 * scaleOf reads the table and falls back to a neutral value.
 */
package app.ui2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Data-driven vehicle definitions, keyed by vehicle type.
 */
object VehicleCatalog {
    /**
     * Colours are ARGB literals with a fully opaque alpha byte; the two private ones are used only
     * inside the vehicle table.
     */
    val colorWhite = Color(0xFFFFFFFF)
    val colorLight = Color(0xFFFFCD75)
    val colorAccent = Color(0xFFEF7D57)
    private val colorCoral = Color(0xFFFF5C6A)
    private val colorGreen = Color(0xFFA7F070)
    val colorMuted = Color(0xFFC4BAA6)
    val colorGrey = Color(0xFFA5AAB4)
    val colorWarm = Color(0xFFFFE896)
    val colorRed = Color(0xFFFF465A)

    /**
     * Has thirteen entries, built once with mapOf, which keeps insertion order. Only the land
     * entries set passenger and wrap, and only the air entries set wing. Stripes and bodyColors
     * appear only on kampfjet and the space entries.
     */
    val vehicleTypes: Map<String, VehicleSpec> = mapOf(
        "fahrrad" to VehicleSpec(Medium.Land, 0.4f,
            body = 8 to 24, passenger = 17 to 30, wrap = 8 to 55
        ),
        "motorroller" to VehicleSpec(Medium.Land, 0.7f,
            body = 5 to 25, passenger = 17 to 30,
            flag = listOf(7 to 24), engine = 48 to 7, accent = 7 to 17, wrap = 6 to 54
        ),
        "kleinwagen" to VehicleSpec(Medium.Land, 0.9f,
            body = 8 to 25, passenger = 20 to 31,
            flag = listOf(10 to 24), engine = 53 to 17, accent = 11 to 17, wrap = 10 to 54
        ),
        "pkw" to VehicleSpec(Medium.Land, 1.1f,
            body = 9 to 25, passenger = 15 to 31,
            flag = listOf(4 to 24), engine = 59 to 18, accent = 5 to 18, wrap = 4 to 60
        ),
        "suv" to VehicleSpec(Medium.Land, 1.0f,
            body = 5 to 25, passenger = 15 to 31,
            flag = listOf(3 to 23), engine = 59 to 16, accent = 4 to 15, wrap = 3 to 61
        ),
        "lkw" to VehicleSpec(Medium.Land, 0.95f,
            body = 3 to 25, passenger = 10 to 31,
            flag = listOf(1 to 23), engine = 61 to 19, accent = 2 to 20, wrap = 2 to 62,
            decals = listOf(
                Decal(6, 2, listOf(0, 1, 4, 5), colorAccent),
                Decal(42, 2, listOf(0, 1, 4, 5), colorAccent)
            )
        ),
        "panzer" to VehicleSpec(Medium.Land, 0.7f,
            body = 11 to 29, passenger = 10 to 30,
            flag = listOf(4 to 20), wrap = 6 to 58,
            decals = listOf(Decal(17, 1, listOf(3, 4), colorCoral))
        ),
        "kleinflugzeug" to VehicleSpec(Medium.Air, 1.3f,
            body = 4 to 24,
            wing = listOf(24 to 10),
            decals = listOf(Decal(23, 9, listOf(0, 4), colorWhite))
        ),
        "passagierflugzeug" to VehicleSpec(Medium.Air, 1.7f,
            body = 2 to 23,
            wing = listOf(28 to 22, 22 to 19),
            decals = listOf(
                Decal(6, 2, listOf(0, 2), colorWhite),
                Decal(33, 20, listOf(4, 5), colorCoral),
                Decal(22, 18, listOf(6, 7), colorGreen)
            )
        ),
        "kampfjet" to VehicleSpec(Medium.Air, 2.5f,
            body = 4 to 23,
            wing = listOf(22 to 18),
            stripes = listOf(Stripe(5, 15, 18)),
            bodyColors = listOf(colorWhite, colorLight, colorAccent),
            decals = listOf(
                Decal(12, 3, listOf(0, 1), colorCoral),
                Decal(37, 20, listOf(4, 5), colorGreen)
            )
        ),
        "shuttle" to VehicleSpec(Medium.Space, 1.6f,
            body = 3 to 28,
            stripes = listOf(Stripe(3, 20, 23), Stripe(9, 4, 7)),
            bodyColors = listOf(colorWhite, colorLight, Color(0xFFC8CCD6))
        ),
        "raumschiff" to VehicleSpec(Medium.Space, 2.0f,
            body = 4 to 28,
            stripes = listOf(Stripe(6, 7, 10), Stripe(6, 23, 26)),
            bodyColors = listOf(colorWhite, colorLight, colorAccent),
            decals = listOf(
                Decal(53, 5, listOf(0, 1), colorCoral),
                Decal(53, 28, listOf(0, 1), colorCoral)
            )
        ),
        "kreuzer" to VehicleSpec(Medium.Space, 1.4f,
            body = 3 to 25,
            stripes = listOf(Stripe(6, 11, 14), Stripe(6, 16, 19), Stripe(6, 21, 24)),
            bodyColors = listOf(
                Color(0xFFF4F4F4), Color(0xFF73EFF7), Color(0xFF41A6F6)
            ),
            decals = listOf(
                Decal(14, 2, listOf(4, 5), colorWhite),
                Decal(9, 3, listOf(4, 5), colorWhite)
            )
        )
    )

    /** Fills a grid block of [w] x [h] cells (at least one each) at ([col], [row]), shifted down by [def] px. */
    fun drawCell(s: DrawScope, cell: Float, def: Float, rgb: Color, col: Float, row: Float, w: Float, h: Float) {
        // Example: cell 4, def 2, col 2.6, row 1.2, w 0.4 and h 3 give an offset of (12, 6) and a
        // size of 4 by 12, since 0.4 rounds to 0 and is raised to one cell.
        s.drawRect(
            rgb,
            Offset(col.roundToInt() * cell, row.roundToInt() * cell + def),
            Size(max(1, w.roundToInt()) * cell, max(1, h.roundToInt()) * cell)
        )
    }

    /**
     * Takes its arguments in a different order from drawCell and forwards them as a one-by-one
     * block.
     */
    fun drawSingleCell(cell: Float, def: Float, col: Float, row: Float, rgb: Color, s: DrawScope) {
        drawCell(s, cell, def, rgb, col, row, 1f, 1f)
    }

    /** Golden-ratio sequence: spreads successive indices evenly over the hue circle. */
    fun hueFraction(i: Int): Float = (i * 0.618034f) % 1f
    /**
     * Lookup is exact, so any key not in the table, including one that differs only in case,
     * yields 1f.
     */
    fun scaleOf(key: String): Float = vehicleTypes[key]?.scale ?: 1f

    /**
     * A mutable HashMap on the singleton, so its entries are shared by every caller and kept for
     * the life of the process.
     */
    val vehicleCache = HashMap<Any, Any?>()
}
