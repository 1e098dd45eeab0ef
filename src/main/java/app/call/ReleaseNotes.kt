/*
 * Pairs a version string with two string lists, de and en.
 */
package app.call

data class Release(
    val version: String,
    val de: ArrayList<String>,
    val en: ArrayList<String>,

    )
