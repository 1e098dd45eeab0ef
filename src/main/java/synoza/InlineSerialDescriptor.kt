/*
 * Describes an inline class as a one-element generated descriptor with isInline set, and limits
 * equality to other inline descriptors.
 */
package synoza

/**
 * Descriptor of an inline class, which always has exactly one element.
 */
class InlineSerialDescriptor(
    name: String,
    generatedSerializer: GeneratedSerializer<*>
) : PluginGeneratedSerialDescriptor(name, generatedSerializer, 1) {
    override val isInline: Boolean = true

    /**
     * Element descriptors are compared only by serialName and kind, not by full equality.
     */
    override fun equals(other: Any?): Boolean = this === other || (
            other is InlineSerialDescriptor &&
                    serialName == other.serialName &&
                    other.isInline &&
                    typeParameterDescriptors.contentEquals(other.typeParameterDescriptors) &&
                    elementsCount == other.elementsCount && (0 until elementsCount).all { i ->
                        getElementDescriptor(i).serialName == other.getElementDescriptor(i).serialName &&
                                getElementDescriptor(i).kind == other.getElementDescriptor(i).kind
                    })

    override fun hashCode(): Int {
        // The hash is the parent's hash times 31.
        return super.hashCode() * 31
    }
}
