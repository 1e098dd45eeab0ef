/*
 * Helpers for showing values. They round, project and step values by mode, format numbers with
 * German grouping or compact suffixes, and add signs.
 */
package app.main

import java.text.NumberFormat
import java.time.Duration
import java.time.OffsetDateTime
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToLong

object ValueFormatter {
    @JvmField
    val integerFormat: NumberFormat = NumberFormat.getIntegerInstance(Locale.GERMANY)

    fun roundByMode(kind: String, value: Double): Double {
        // Rounds to six decimals first so float noise cannot tip ceil or floor: 2.0000000001
        // becomes 2.0, so "acc" gives 2, not 3.
        val stable = Math.round(value * 1_000_000.0) / 1_000_000.0
        return if (kind == "acc") ceil(stable) else floor(stable)
    }

    /**
     * For start 2 and days 3: linear gives 6, exponential with rate 3 gives 2·3² = 18, and any
     * other mode with rate 0.5 gives 2·(1 − 0.125) = 1.75.
     */
    fun projectValue(mode: String, start: Double, rate: Double, days: Int): Double = when {
        days <= 0 || mode == "none" -> 0.0
        mode == "linear" -> start * days
        mode == "exponential" -> start * rate.pow((days - 1).toDouble())
        else -> start * (1.0 - rate.pow(days.toDouble()))
    }

    fun formatInteger(value: Double): String = integerFormat.format(value.roundToLong())

    /**
     * Suffixes start at 10,000, so 9,999 stays a grouped integer, while 12,345 shows as 12.3K in
     * an English default locale.
     */
    fun formatCompact(value: Double): String {
        val absolute = abs(value)
        return when {
            absolute >= 1_000_000_000 -> "${NumberFormat.getNumberInstance().apply { maximumFractionDigits = 1 }.format(value / 1_000_000_000)}B"
            absolute >= 1_000_000 -> "${NumberFormat.getNumberInstance().apply { maximumFractionDigits = 1 }.format(value / 1_000_000)}M"
            absolute >= 10_000 -> "${NumberFormat.getNumberInstance().apply { maximumFractionDigits = 1 }.format(value / 1_000)}K"
            else -> formatInteger(value)
        }
    }

    fun formatWholeNumber(value: Double): String = integerFormat.format(value.roundToLong())

    /**
     * Moves start one step toward minimum but never below it. Modes other than linear and
     * exponential return start unchanged.
     */
    fun clampStep(mode: String, start: Double, rate: Double, minimum: Double): Double = when (mode) {
        "linear" -> maxOf(minimum, start - rate)
        "exponential" -> maxOf(minimum, start * rate)
        else -> start
    }

    /**
     * Returns null when iso does not parse, and a future time gives a negative count.
     */
    fun secondsSince(iso: String): Long? = try {
        Duration.between(java.time.OffsetDateTime.parse(iso), java.time.OffsetDateTime.now()).seconds
    } catch (e: Exception) {
        null
    }

    /**
     * Zero gets "+", and the minus is the Unicode sign, not a hyphen.
     */
    fun signed(value: Double, f: (Double) -> String): String =
        "${if (value >= 0) "+" else "−"}${f(abs(value))}"
}
