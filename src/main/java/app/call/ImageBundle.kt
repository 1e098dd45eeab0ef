/*
 * Carries full and thumbnail image bytes with original width and height.
 */
package app.call

class ImageBundle(
    val full: ByteArray,
    val thumb: ByteArray,
    val origW: Int,
    val origH: Int,
)
