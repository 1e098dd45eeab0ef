package app.util

object AppUtils {
    /** A page of a list the server pages holds 1 to 100 entries. */
    fun clampPageSize(size: Int): Int = size.coerceIn(1, 100)
}
