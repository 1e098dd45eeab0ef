/*
 * Link click handler that writes one of two mode strings into LocalAnalyzeStore's shared state;
 * kind 0 selects the first, other kinds the second.
 */
package app.ui2

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class ModeSetter(private val kind: Int) : LinkInteractionListener {
    override fun onClick(link: LinkAnnotation) {
        when (kind) {
            0 -> LocalAnalyzeStore.nullableState.value = "hyperspace"
            else -> LocalAnalyzeStore.nullableState.value = "ultrahyperspace"
        }
    }
}
