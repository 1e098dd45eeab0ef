package app.ui2

import app.ui2.formatNumber as fmt

/**
 * `(Double) -> String` singleton referring to the top-level [fmt].
 */
object DoubleFormatFunction2 {
    /**
     * One shared instance, so every caller passes the identical function object.
     */
    val FORMATTER: (Double) -> String = ::fmt
}
