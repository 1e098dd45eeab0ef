package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.icons.AppIcon
import org.webrtc.VideoTrack

/** Face of a call button: plain, green (answer) or red (decline, hang up). */
enum class CallButtonTone { Plain, Green, Red }

/** A 44 dp icon button without a label. */
@Composable
fun IconAction(icon: String, modifier: Modifier = Modifier, alpha: Float = 1f, onClick: () -> Unit) {
    Box(modifier.size(44.dp).clip(CircleShape).clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        AppIcon(icon, 24.dp, alpha = alpha)
    }
}

/** The call screen's layer over the whole app. */
@Composable
fun CallContainer(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(ColorPalette.background)) { content() }
}

/** One tile of the call grid: a participant or ourselves ([self]). */
data class Tile(
    val id: Int,
    val name: String,
    val avatar: String?,
    val track: VideoTrack?,
    val mic: Boolean,
    val cam: Boolean,
    val self: Boolean,
    val connected: Boolean,
)

/** 65 → "1:05", 3725 → "1:02:05". */
fun formatDuration(seconds: Int): String {
    val h = seconds / 3600
    val m = seconds % 3600 / 60
    val s = seconds % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%d:%02d".format(m, s)
}
