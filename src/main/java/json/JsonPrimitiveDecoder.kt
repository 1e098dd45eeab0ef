/*
 * Serves one d7.l_2 element through e7.a. Init adds the tag "primitive" to S, Q returns the
 * element, m returns it only for that exact tag object, and k returns 0.
 */
package json

import kotlinx.serialization.descriptors.SerialDescriptor

class JsonPrimitiveDecoder(json: d7.c_2, val element: d7.l_2, s: String?) :
    e7.a(json, s) {
    init {
        S.add("primitive")
    }

    override fun Q(): d7.l_2 {
        return this.element
    }

    override fun k(descriptor: SerialDescriptor): Int {
        return 0
    }

    override fun m(tag: String): d7.l_2 {
        // The tag is compared by identity
        if (tag !== "primitive") {
            throw IllegalArgumentException("This input can only handle primitives with 'primitive' tag")
        }
        return this.element
    }
}
