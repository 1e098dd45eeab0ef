/*
 * Small composables for the rule sheet, each a thin wrapper: tags become uppercase rounded pills,
 * and a banner is loaded through RemoteImage with the caller's modifier.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The rule sheet's pieces: a title with its subtitle, a small tag, a group banner and the rule's tags. */
@Composable
fun TitleWithSubtitle(text: String, testTag: String) =
    Column(Modifier.testTag(testTag)) { Text(text, style = AppTextStyles.caption) }

/**
 * Clipping before the background rounds the fill, and the padding after it keeps the text inside
 * the pill.
 */
@Composable
fun Pill(text: String) = Text(
    text.uppercase(),
    Modifier.clip(RoundedCornerShape(8.dp)).background(ColorPalette.surface).padding(horizontal = 8.dp, vertical = 2.dp),
    style = AppTextStyles.label
)

@Composable
fun BannerImage(banner: String, modifier: Modifier, compact: Boolean = false) = RemoteImage(banner, modifier)

/**
 * Emits one Pill per tag straight into the caller's layout, so the enclosing Row or Column
 * arranges them. An empty list draws nothing.
 */
@Composable
fun RuleTags(tags: List<String>) = tags.forEach { Pill(it) }
