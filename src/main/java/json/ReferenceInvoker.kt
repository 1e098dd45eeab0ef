/*
 * A two-argument function object whose superclass kotlin.jvm.internal.j receives arity, flags,
 * owner, receiver, name and signature in that order. Its invoke dispatches on kind and casts
 * receiver for each branch. Kind 0 stores its Boolean result in the AbsentFieldReader before
 * returning it, and kinds 1 and 2 send an index and text to MessageStrings. Any other kind hands
 * receiver and both arguments to r1.v_2.e.
 */
package json

import app.ui2.MessageStrings
import kotlinx.serialization.descriptors.SerialDescriptor

class ReferenceInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.j(arity, flags, owner, receiver, name, signature), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            val descriptor = p1 as SerialDescriptor
            val index = (p2 as Number).toInt()
            val reader = receiver as AbsentFieldReader
            val absent = !descriptor.j(index) && descriptor.i(index).g()
            reader.absent = absent
            absent
        }

        1 -> {
            val index = (p1 as Number).toInt()
            val value = p2 as String
            (receiver as MessageStrings).updateText(index, value)
        }

        2 -> {
            val index = (p1 as Number).toInt()
            val value = p2 as String
            (receiver as MessageStrings).submitText(index, value)
        }

        else -> r1.v_2.e(
            receiver as r1.v_2,
            p1 as Y0.b_2,
            p2 as Z0.d_2
        )
    }
}
