/*
 * Pairs a fixed string id with a two-argument content function that can be replaced.
 */
package app.ui2

class ContentSlot(val id: String, var content: Function2<Any?, Any?, Any?>)
