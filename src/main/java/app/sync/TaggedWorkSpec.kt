/*
 * Pairs a tag string with a work spec id, with no behaviour.
 */
package app.sync

class TaggedWorkSpec(
    val tag: String,
    val workSpecId: String,
)
