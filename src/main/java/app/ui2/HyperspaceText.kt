/*
 * Renders text in which the words hyperspace or hyperraum, and their ultra-prefixed forms, get an
 * animated gradient fill and a pulsing glow drawn behind them. Matching ranges are found once per
 * text, skip list and ultra flag, and are then styled into an AnnotatedString with brushes that
 * shift on every frame of an infinite transition. The glow is drawn from the TextLayoutResult
 * captured by onTextLayout, so it can only appear after the first layout. Text with no match falls
 * through to a plain Text.
 */
package app.ui2

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import kotlin.math.abs

// Word-boundary-safe: do NOT match if preceded by letter/digit/@/./_ or followed by letter/digit/_
private val hyperspacePattern = Regex("(?<![\\p{L}\\p{N}_@.])(hyperspace|hyperraum)(?![\\p{L}\\p{N}_])")
/**
 * Allows an optional hyphen or space between ultra and the word, with the same boundary checks as
 * the plain pattern.
 */
private val ultraHyperspacePattern = Regex("(?<![\\p{L}\\p{N}_@.])ultra[- ]?(hyperspace|hyperraum)(?![\\p{L}\\p{N}_])")

/**
 * The first and last colours match, so the gradient has no seam as it slides; index 2 is reused as
 * the glow colour.
 */
val ultraColors = listOf(
    Color(0xFFFFF3C4),
    Color(0xFFFFCD45),
    Color(0xFFE89A2C),
    Color(0xFFFFCD45),
    Color(0xFFFFF3C4)
)

val hyperspaceColors = listOf(
    Color(0xFF73EFF7),
    Color(0xFF5B7CFF),
    Color(0xFFA77BFF),
    Color(0xFF5B7CFF),
    Color(0xFF73EFF7)
)

/**
 * Returns false only when a skip range fully contains the match, so partial overlap keeps it; with
 * skip 0..10, match 5..12 passes because 12 > 10, and an empty skip list passes everything.
 */
private fun isOutsideSkipRanges(skipRanges: List<IntRange>, range: IntRange): Boolean {
    return skipRanges.all { skip -> range.first < skip.first || range.last > skip.last }
}

@Composable
fun HyperspaceAnnotatedText(
    text: AnnotatedString,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
    skipRanges: List<IntRange> = emptyList()
) {
    // This flag decides whether ultra matches get their own styling, and it is also a remember key
    // below.
    val showUltra: Boolean = ShowUltraHyperspaceFlag.enabled.value

    val (hyperRanges, ultraRanges) = remember(text.text, skipRanges, showUltra) {
        val fullText = text.text
        val ultraRangesFiltered = ultraHyperspacePattern
            .findAll(fullText)
            .map { it.range }
            .filter { isOutsideSkipRanges(skipRanges, it) }
            .toList()
        // When ultra is shown, plain matches that start inside an ultra match are dropped: in
        // "ultra-hyperspace" the ultra range is 0..15, and the plain match at 6..15 starts inside
        // it. When ultra is off, such plain matches stay and the ultra list is emptied.
        val hyperRangesFiltered = hyperspacePattern
            .findAll(fullText)
            .map { it.range }
            .filter { range ->
                isOutsideSkipRanges(skipRanges, range) &&
                    (!showUltra || ultraRangesFiltered.none { u ->
                        range.first >= u.first && range.first <= u.last
                    })
            }
            .toList()
        val ultraRangesFinal = if (showUltra) ultraRangesFiltered else emptyList()
        hyperRangesFiltered to ultraRangesFinal
    }

    val hasHyperspace = hyperRanges.isNotEmpty() || ultraRanges.isNotEmpty()

    // With no matches, no transition, layout state or brushes are created.
    if (!hasHyperspace) {
        Text(
            text = text,
            style = style,
            modifier = modifier,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            textAlign = textAlign
        )
        return
    }

    val transition = rememberInfiniteTransition(label = "hyper")
    // shift rises linearly from 0 to 1 over 2600 ms, then jumps back to 0.
    val shift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(2600, easing = LinearEasing), repeatMode = RepeatMode.Restart),
        label = "t"
    )
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    // The gradient runs from x = -300 + 600·shift to x = 600·shift, sloping down 60 px. At shift 0
    // it spans -300..0, and at shift 1 it spans 300..600, so the colours sweep 600 px per cycle.
    val ultraBrush = androidx.compose.ui.graphics.Brush.linearGradient(
        colors = ultraColors,
        start = androidx.compose.ui.geometry.Offset(-300f + shift * 600f, 0f),
        end = androidx.compose.ui.geometry.Offset(shift * 600f, 60f)
    )

    val hyperBrush = androidx.compose.ui.graphics.Brush.linearGradient(
        colors = hyperspaceColors,
        start = androidx.compose.ui.geometry.Offset(-300f + shift * 600f, 0f),
        end = androidx.compose.ui.geometry.Offset(shift * 600f, 60f)
    )

    // IntRange.last is inclusive while span ends are exclusive, hence last + 1 in each style and
    // link.
    val styledText = buildAnnotatedString {
        append(text)
        hyperRanges.forEach { range ->
            addStyle(
                SpanStyle(brush = hyperBrush),
                range.first,
                range.last + 1
            )
            val listener = remember { LinkInteractionListener { } }
            addLink(
                LinkAnnotation.Clickable(tag = "hyper", linkInteractionListener = listener),
                range.first,
                range.last + 1
            )
        }
        ultraRanges.forEach { range ->
            addStyle(
                SpanStyle(brush = ultraBrush),
                range.first,
                range.last + 1
            )
            val listener = remember { LinkInteractionListener { } }
            addLink(
                LinkAnnotation.Clickable(tag = "ultra", linkInteractionListener = listener),
                range.first,
                range.last + 1
            )
        }
    }

    // Pulsing glow behind the highlighted words, positioned from the last text layout
    val drawModifier = modifier.drawWithContent {
        // This is the layout from the previous onTextLayout; it is null before the first layout,
        // so nothing is drawn then.
        val layout = layoutResult.value
        if (layout != null) {
            // Triangle wave: shift 0 gives alpha 0, shift 0.5 gives 0.25, and shift 1 gives 0
            // again.
            val glow = 0.25f * (1f - abs(shift * 2f - 1f))
            // Ranges past the laid-out text's length are skipped so getPathForRange is never asked
            // for offsets beyond it.
            val length = layout.layoutInput.text.length
            hyperRanges.forEach { range ->
                if (range.last < length) {
                    drawPath(layout.getPathForRange(range.first, range.last + 1), color = hyperspaceColors[2], alpha = glow)
                }
            }
            ultraRanges.forEach { range ->
                if (range.last < length) {
                    drawPath(layout.getPathForRange(range.first, range.last + 1), color = ultraColors[2], alpha = glow)
                }
            }
        }
        // The content is drawn after the paths so the glow sits behind the glyphs.
        drawContent()
    }

    // Storing the layout in state feeds the glow drawing above on later frames.
    Text(
        text = styledText,
        style = style,
        modifier = drawModifier,
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        textAlign = textAlign,
        onTextLayout = { layoutResult.value = it }
    )
}

/**
 * Wraps a plain string with no skip ranges.
 */
@Composable
fun HyperspaceText(
    text: String,
    style: TextStyle,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null
) {
    HyperspaceAnnotatedText(
        text = androidx.compose.ui.text.AnnotatedString(text),
        style = style,
        modifier = modifier,
        maxLines = maxLines,
        softWrap = softWrap,
        overflow = overflow,
        textAlign = textAlign
    )
}
