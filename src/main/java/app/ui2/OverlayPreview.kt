package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import com.sybenix.app.data.TextOverlay

/** An open request for the [OverlayEditor]: the media under it, its aspect and what Done does. */
class OverlayEditRequest(
    val image: Comparable<*>,
    val aspectRatio: Float,
    val overlay: TextOverlay?,
    val onDone: (TextOverlay) -> Unit,
)

/** The editor request [ShowActiveOverlay] shows; null while no overlay is being edited. */
object OverlayEditorState {
    val request: MutableState<OverlayEditRequest?> = mutableStateOf(null)
}

/** The media (a Uri or URL) at its aspect ratio, with the overlay being edited over it. */
@Composable
fun OverlayPreview(image: Comparable<*>, aspectRatio: Float, state: MutableState<TextOverlay>) {
    Box(Modifier.fillMaxWidth().aspectRatio(aspectRatio)) {
        RemoteImage(image.toString(), Modifier.fillMaxSize(), ContentScale.Fit)
        OverlayLabel(state.value)
    }
}

/**
 * The overlay's text at its relative place (x, y as fractions of the box), in its preset colour,
 * its size a fraction of the box height.
 */
@Composable
fun OverlayLabel(o: TextOverlay) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val fontSize = with(LocalDensity.current) { (maxHeight * o.size).toSp() }
        Text(
            o.text,
            Modifier.offset(maxWidth * o.x - maxWidth / 4, maxHeight * o.y),
            style = AppTextStyles.title.copy(color = presetColors[o.color] ?: Color.White, fontSize = fontSize),
        )
    }
}
