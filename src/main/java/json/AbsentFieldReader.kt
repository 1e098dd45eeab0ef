/*
 * Gives c7.s_2 the descriptor and a kind-0 ReferenceInvoker that writes each result into absent.
 */
package json

import kotlinx.serialization.descriptors.SerialDescriptor

class AbsentFieldReader(descriptor: SerialDescriptor) {
    val reader = c7.s_2(descriptor, ReferenceInvoker(2, this, AbsentFieldReader::class.java, "readIfAbsent", "readIfAbsent(Lkotlinx/serialization/descriptors/SerialDescriptor;I)Z", 0, 0))
    var absent = false
}
