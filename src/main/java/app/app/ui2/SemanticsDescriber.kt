/*
 * Sets a content description from the label, choosing a prefix by kind.
 */
package app.ui2

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class SemanticsDescriber(
    private val label: String,
    private val kind: Int
) : Function1<SemanticsPropertyReceiver, Unit> {
    public override fun invoke(properties: SemanticsPropertyReceiver) {
        // Kind 5 gives "show label". Kinds 0–4 and 6 give the bare label. Kind 7 or any negative
        // kind gives "group tab label".
        when (kind) {
            5 -> properties.contentDescription = "show " + label
            in 0..6 -> properties.contentDescription = label
            else -> properties.contentDescription = "group tab " + label
        }
    }
}
