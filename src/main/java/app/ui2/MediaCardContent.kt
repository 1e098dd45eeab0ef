/*
 * Draws one of two layouts chosen by kind and reuses its loosely typed fields differently in each.
 * Kind 0 wraps a text field's inner content in a rounded box with a placeholder. Any other kind
 * stacks camera and image tiles. useButtons sets the accent border in the first layout and the
 * tile height in the second. If a field has the wrong runtime type for the chosen layout, its cast
 * throws.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.widgets.MediaTile
import app.ui2.ColorPalette.accent as AccentColor
import app.ui2.ColorPalette.border as BorderColor
import app.ui2.ColorPalette.placeholder as HintColor

// kind 0: decoration box around an input field (value, placeholder, text style);
// any other kind: the two media tiles (strings, camera action, image action).
class MediaCardContent(
    val kind: Int,
    val strings: Any?,
    val onOpenMusic: Any?,
    val onOpenFiles: Any?,
    val useButtons: Boolean,
) {
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val inner = p1 as @Composable () -> Unit
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .background(Color(0x0DFFFFFF))
                        .border(
                            1.dp,
                            if (useButtons) AccentColor.copy(alpha = 0.6f) else BorderColor,
                            RoundedCornerShape(14.dp),
                        )
                        .padding(horizontal = 14.dp, vertical = 13.dp),
                ) {
                    // Placeholder is only shown while the field is empty
                    if ((strings as String).isEmpty()) {
                        // Here onOpenMusic holds the placeholder text and onOpenFiles the base
                        // text style, which is recolored with the hint color.
                        Text(onOpenMusic as String, style = (onOpenFiles as TextStyle).copy(color = HintColor))
                    }
                    inner()
                }
            }
            else -> {
                // Tiles are 81.dp tall when useButtons is true and 56.dp otherwise; the width
                // stays 72.dp.
                val height = if (useButtons) 81.dp else 56.dp
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // In this branch strings must be AppStrings, and both callbacks must be
                    // no-argument functions.
                    val labels = strings as AppStrings
                    @Suppress("UNCHECKED_CAST")
                    val openMusic = onOpenMusic as () -> Unit
                    // The click lambda is remembered with openMusic as its key, so a new wrapper
                    // is built only when the callback instance changes.
                    MediaTile(
                        "camera",
                        labels.cameraLabel(),
                        Modifier.size(72.dp, height),
                        remember(openMusic) { { openMusic() } },
                    )
                    @Suppress("UNCHECKED_CAST")
                    val openFiles = onOpenFiles as () -> Unit
                    MediaTile(
                        "ui_image",
                        labels.imageLabel(),
                        Modifier.size(72.dp, height),
                        remember(openFiles) { { openFiles() } },
                    )
                }
            }
        }
    }
}
