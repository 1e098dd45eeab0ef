/*
 * Growable IntArray whose first count slots are the result; toArray copies exactly those.
 */
package synoza

internal class IntArrayBuilder : ArrayBuilder() {
    var elements = intArrayOf()

    override var count: Int = 0

    override fun toArray(): Any = elements.copyOf(count)

    override fun ensureCapacity(requested: Int) {
        if (elements.size < requested) {
            // Size 4 with request 5 grows to 8; size 0 with request 3 grows to 3.
            val newSize = elements.size * 2
            elements = elements.copyOf(maxOf(requested, newSize))
        }
    }
}
