/*
 * Holds a version string with two untyped lists that start empty.
 */
package app.call

class VersionedHistory(
    val version: String
) {
    val records = ArrayList<Any>()
    val checkpoints = ArrayList<Any>()
}
