package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.Dialog
import app.anim.rememberElapsedSeconds
import kotlin.math.max
import kotlin.math.roundToInt

// The pieces drawScene, showScenePicker and premiumSheet call (SceneCatalog.kt, PremiumSheet.kt).

/** The moving layer a scene draws over its sky. */
enum class SceneKind { None, Clouds, Stars, Fireflies, Snow, Petals, Embers, Rain, Leaves, Bubbles, Storm, Birds, Sparkles, Hearts, Butterflies, Warp, Confetti }

/** The sky image is tiled as a strip along the top instead of placed at a point. */
object HorizonNone : Horizon

/** One particle of a scene: [angle] and [size] are x and y fractions, [depth] its speed, [phase] an angle. */
class SceneStar(val angle: Float, val size: Float, val depth: Float, val phase: Float)

/** One star of the premium sheet's starfield (premiumSheet). */
class Star(val x: Float, val y: Float, val speed: Float, val phase: Float, val size: Int, val colorIndex: Int)

/** A scene's extra effects (sceneOverrides). */
class SceneOptions(
    val sunRays: Pair<Float, Float>? = null,
    val heatHaze: Boolean = false,
    val water: Pair<Int, Int>? = null,
    val mist: Boolean = false,
    val glow: String? = null,
    val lightning: Boolean = false,
    val aurora: Boolean = false,
    val accretionDisk: Boolean = false,
    val galaxySwirl: Boolean = false,
    val headlights: Boolean = false,
)

enum class BackdropStyle { SKY, SPACE, DUSK, WAVE, RAIN, BUBBLES, STORM }

@Composable
fun SceneDialog(onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(color = MaterialTheme.colorScheme.surface, content = content)
    }
}

/** [dp] density-independent pixels in whole screen pixels, at least 1. */
@Composable
fun rememberPixelSize(dp: Float): Int {
    val density = LocalDensity.current.density
    return remember(density) { max(1, (dp * density).roundToInt()) }
}

/**
 * The image at [path] in the app's assets; missing art is null, so the scene keeps its plain
 * gradient in that layer's place (the plain placeholder DEVELOPERS.md asks for).
 */
@Composable
fun rememberAssetImage(path: String): ImageBitmap? {
    val context = LocalContext.current
    return remember(path) {
        runCatching { context.assets.open(path).use { android.graphics.BitmapFactory.decodeStream(it) }?.asImageBitmap() }.getOrNull()
    }
}

@Composable
fun rememberSceneTime(): State<Float> = rememberElapsedSeconds()

/** Where time [t] (seconds) stands in a loop of [periodMillis], from 0 to 1. */
fun loopProgress(periodMillis: Int, t: Float): Float {
    if (periodMillis <= 0) return 0f
    return ((t * 1000f) % periodMillis) / periodMillis
}

private fun DrawScope.pixelImage(x: Float, y: Float, pixel: Int, image: ImageBitmap, alpha: Float = 1f) =
    drawImage(image, IntOffset.Zero, IntSize(image.width, image.height), IntOffset(x.roundToInt(), y.roundToInt()),
        IntSize(image.width * pixel, image.height * pixel), alpha = alpha, filterQuality = FilterQuality.None)

fun drawPixelImage(x: Float, y: Float, alpha: Float, pixel: Int, image: ImageBitmap, scope: DrawScope) = scope.pixelImage(x, y, pixel, image, alpha)

fun drawPixelImageSolid(x: Float, y: Float, pixel: Int, image: ImageBitmap, scope: DrawScope) = scope.pixelImage(x, y, pixel, image)

/** The image repeated across the width at [y], moved left by [progress] of one tile. */
fun drawTiledRow(y: Float, progress: Float, pixel: Int, image: ImageBitmap, scope: DrawScope, alpha: Float = 1f) = with(scope) {
    val tile = (image.width * pixel).toFloat()
    var x = -progress * tile
    while (x < size.width) {
        pixelImage(x, y, pixel, image, alpha)
        x += tile
    }
}

fun drawCloudRow(y: Float, progress: Float, alpha: Float, pixel: Int, image: ImageBitmap, scope: DrawScope) =
    drawTiledRow(y, progress, pixel, image, scope, alpha)

fun drawRainSheet(progress: Float, alpha: Float, pixel: Int, image: ImageBitmap, scope: DrawScope) = with(scope) {
    val tileHeight = (image.height * pixel).toFloat()
    var y = progress * tileHeight - tileHeight
    while (y < size.height) {
        drawTiledRow(y, 0f, pixel, image, this, alpha)
        y += tileHeight
    }
}

/** The image tiled across the width, each image row shifted sideways by [shift]. */
fun DrawScope.drawWavyRow(image: ImageBitmap, pixel: Int, top: Float, progress: Float, shift: (Int) -> Float) {
    val tile = image.width * pixel
    for (row in 0 until image.height) {
        var x = -progress * tile + shift(row)
        while (x < size.width) {
            drawImage(image, IntOffset(0, row), IntSize(image.width, 1), IntOffset(x.roundToInt(), (top + row * pixel).roundToInt()),
                IntSize(tile, pixel), filterQuality = FilterQuality.None)
            x += tile
        }
    }
}

fun DrawScope.drawGlow(x: Float, y: Float, radius: Float, color: Color) =
    drawCircle(Brush.radialGradient(listOf(color, Color.Transparent), Offset(x, y), radius), radius, Offset(x, y))

fun drawSoftOval(x: Float, y: Float, width: Float, height: Float, color: Color, scope: DrawScope) = with(scope) {
    drawOval(Brush.radialGradient(listOf(color, Color.Transparent), Offset(x + width / 2, y + height / 2), max(width, height) / 2), Offset(x, y), Size(width, height))
}

/** A fixed offset in the splash cycle for raindrop [i]. */
fun splashOffset(i: Int): Float = (i * 0.618034f) % 1f

fun warpPalette(): List<Color> = listOf(Color(0xFF7FDBFF), Color(0xFFB48CFF), Color(0xFFFF7AD9))

fun ultraWarpPalette(): List<Color> = listOf(Color(0xFFFFD36E), Color(0xFFFF8A3D), Color(0xFFFF4F6D))

/** The scene [key] still, as the premium sheet shows it; [dimmed] for a locked one. */
@Composable
fun ScenePreview(key: String, modifier: Modifier = Modifier, dimmed: Boolean = false) {
    Box(modifier) {
        drawScene(key, Modifier.matchParentSize(), frozen = dimmed)
        if (dimmed) Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = 0.35f)))
    }
}

/** The premium sheet's palettes and title (used there as MessageStrings). */
object PremiumStyle {
    val defaultColors: List<Color> = warpPalette()
    val colors: List<Color> = ultraWarpPalette()

    @Composable
    fun glowingTitle(text: String, style: TextStyle, textAlign: TextAlign = TextAlign.Start) {
        Text(text, style = style.copy(shadow = androidx.compose.ui.graphics.Shadow(defaultColors[0], Offset.Zero, 24f)), textAlign = textAlign)
    }
}
