/*
 * Sets an accessibility description made of the count label, a colon and handle, so handle 3 ends
 * in ": 3".
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsLabel(
    val strings: AppStrings,
    val handle: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(p1: SemanticsPropertyReceiver) {
        p1.contentDescription = strings.countLabel() + ": " + handle
    }
}
