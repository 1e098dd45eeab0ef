/*
 * Returns BoxWithConstraints content that shrinks the font until the text fits on one line within
 * the box's maximum width. It then draws the label in that style, with a line height of 1.05 times
 * the fitted size.
 */
package app.ui2

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

fun AutoSizeTextLambda(
    text: String,
    style: TextStyle,
    fontSize: TextUnit,
    label: String,
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val container = rememberTextMeasurer()
    val containerWidth = constraints.maxWidth
    // Shrinks the font size in 1sp steps, not below 12sp, until the text fits the available width.
    val fittedSize = remember(text, containerWidth, style, fontSize) {
        var candidate = fontSize.value
        // Starting from 16sp with text that fits only at 14sp, the loop tries 16 and 15 and stops
        // at 14. A start size at or below 12sp is kept without measuring.
        while (candidate > 12f) {
            val testStyle = style.copy(fontSize = candidate.sp)
            val bounds = container.measure(text, testStyle, softWrap = false, maxLines = 1)
            if (bounds.size.width <= containerWidth) break
            candidate -= 1f
        }
        candidate
    }
    val resolvedStyle = style.copy(
        fontSize = fittedSize.sp,
        lineHeight = (fittedSize * 1.05f).sp,
    )
    HyperspaceText(
        text = label,
        style = resolvedStyle,
        maxLines = 1,
        softWrap = false,
    )
}
