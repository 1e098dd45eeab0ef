/*
 * Pairs a URL with its display text as a Mentionable value.
 */
package app.ui2

data class Link(val url: String, val text: String) : Mentionable
