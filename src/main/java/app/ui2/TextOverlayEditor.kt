/*
 * Provides a full-screen editor for a TextOverlay and a host composable that shows it whenever
 * OverlayEditorState.request is set. OverlayEditor keeps a working copy of the overlay in
 * remembered state. The text field, colour wells and size slider each replace that copy with one
 * field changed, and OverlayPreview reads the same state, so edits appear at once. Only the done
 * button passes the current copy out, through onDone. Back presses and the close button go to
 * onDismiss, which drops the edits.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import com.sybenix.app.data.TextOverlay
import java.util.Locale

/**
 * Keys are the values stored in TextOverlay.color, and linkedMapOf keeps insertion order, so the
 * wells appear left to right in this order.
 */
val presetColors = linkedMapOf(
    "white" to Color.White,
    "yellow" to Color(0xFFFFCD75),
    "cyan" to Color(0xFF73EFF7),
    "pink" to Color(0xFFFF8AD8),
    "lime" to Color(0xFFA7F070),
    "black" to Color(0xFF1A1C2C),
)

// Full-screen editor for a text overlay shown over a media preview.
@Composable
fun OverlayEditor(
    image: Comparable<*>,
    aspectRatio: Float,
    overlay: TextOverlay?,
    onDismiss: () -> Unit,
    onDone: (TextOverlay) -> Unit,
) {
    val strings = LocalStrings.current
    // With no overlay, editing starts from empty text, 0.5f, 0.5f, the "white" key and size 0.07f,
    // which lies inside the slider's 0.03f..0.16f range. remember has no keys, so a different
    // overlay argument is not picked up while the editor stays composed.
    val state = remember { mutableStateOf(overlay ?: TextOverlay("", 0.5f, 0.5f, "white", 0.07f)) }
    // System back goes to onDismiss, just like the close button, so unsaved changes are lost.
    BackHandler { onDismiss() }

    // background comes before the inset paddings, so the black fill also covers the status and
    // navigation bar areas.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black, RectangleShape)
            .clickable(enabled = false) { }
            .statusBarsPadding()
            .navigationBarsPadding()
            .imePadding(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            PxIconButton("ui_close", onClick = { onDismiss() })
            // weight(1f) lets the title take the free width, pushing the done button to the row's
            // end.
            Text(strings.textOverlayTitle(), Modifier.weight(1f), style = AppTextStyles.title)
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(ColorPalette.accent, RectangleShape)
                    .clickable { onDone(state.value) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                // Locale.ROOT keeps the uppercasing the same on every device locale.
                Text(
                    strings.done().uppercase(Locale.ROOT),
                    style = AppTextStyles.button.copy(color = Color.Black),
                )
            }
        }
        // weight(1f) gives the preview all the height left after the header row and the controls
        // column.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            OverlayPreview(image, aspectRatio, state)
        }
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Each keystroke replaces the whole overlay with a copy, which recomposes the preview
            // with the new text.
            TextInputField(
                state.value.text,
                { value -> state.value = state.value.copy(text = value) },
                placeholder = strings.textPlaceholder(),
            )
            // Color well presets.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for ((key, color) in presetColors) {
                    // The well whose key equals state.value.color gets a 3.dp highlight border,
                    // and the others get a 1.dp translucent white one. Tapping stores the key
                    // string, not the Color.
                    Box(
                        modifier = Modifier
                            .size(30.dp)
                            .clip(CircleShape)
                            .background(color, RectangleShape)
                            .border(
                                if (state.value.color == key) 3.dp else 1.dp,
                                if (state.value.color == key) ColorPalette.highlight else Color(0x55FFFFFF),
                                CircleShape,
                            )
                            .clickable { state.value = state.value.copy(color = key) },
                    )
                }
            }
            // Font-size slider.
            Slider(
                value = state.value.size,
                onValueChange = { value -> state.value = state.value.copy(size = value) },
                valueRange = 0.03f..0.16f,
                colors = SliderDefaults.colors(
                    thumbColor = ColorPalette.highlight,
                    activeTrackColor = ColorPalette.highlight,
                    activeTickColor = Color.Transparent,
                    inactiveTrackColor = ColorPalette.muted,
                    inactiveTickColor = Color.Transparent,
                    disabledThumbColor = Color.Transparent,
                    disabledActiveTrackColor = Color.Transparent,
                    disabledActiveTickColor = Color.Transparent,
                    disabledInactiveTrackColor = Color.Transparent,
                    disabledInactiveTickColor = Color.Transparent,
                ),
            )
        }
    }
}

/**
 * Draws nothing while the request is null. Dismissing sets it to null, which removes the editor on
 * the next recomposition, while onDone only forwards to the request's own callback and leaves
 * clearing the request to it.
 */
@Composable
fun ShowActiveOverlay() {
    val request = OverlayEditorState.request.value ?: return
    OverlayEditor(
        image = request.image,
        aspectRatio = request.aspectRatio,
        overlay = request.overlay,
        onDismiss = { OverlayEditorState.request.value = null },
        onDone = { updated -> request.onDone(updated) },
    )
}

/**
 * Fills the area the caller's modifier gives and draws the overlay's label there through
 * OverlayLabel.
 */
@Composable
fun OverlayBadge(o: TextOverlay, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize()) {
        OverlayLabel(o)
    }
}
