/*
 * Pairs an integer index with a nullable group string.
 */
package app.call

data class Place(
    val index: Int,
    val group: String?,
)
