/*
 * Serializes FloatArray through kotlinx.serialization's composite encoder and decoder, one float
 * element per index. Decoding appends each element to a FloatArrayBuilder, and toBuilder lets
 * decoding continue from an existing array; encoding writes the first size elements in index
 * order.
 */
package synoza

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

internal class FloatArraySerializer(primitiveSerializer: KSerializer<Float>) : PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(primitiveSerializer) {
    override fun FloatArray.collectionSize(): Int = size

    override fun CompositeDecoder.readElement(index: Int, builder: FloatArrayBuilder) {
        val value = decodeFloatElement(descriptor, index)
        builder.ensureCapacity()
        // Post-increment stores at the current count, then advances it.
        builder.elements[builder.count++] = value
    }

    override fun FloatArray.toBuilder(): FloatArrayBuilder = FloatArrayBuilder().apply {
        // The given array becomes the builder's storage, with count covering all its elements.
        elements = this@toBuilder
        count = this@toBuilder.size
        ensureCapacity(10)
    }

    override fun empty(): FloatArray = FloatArray(0)

    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeFloatElement(descriptor, i, content[i])
        }
    }

    companion object {
        @JvmField
        val instance = FloatArraySerializer(FloatSerializer)
    }
}
