/*
 * Draws one frame of an animated background into a DrawScope, choosing the scene by style and
 * animating it with the progress value t, which is read on every call. Motion comes from
 * frameFraction, given a period and t; periods divided by the density field get shorter as that
 * field grows, while w (scope.density) scales pixel lengths. Other styles draw a ground scene with
 * a label, scrolling rows, a fill and moving dashes.
 */
package app.ui2

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.ui2.drawPixelImage as drawImageAt
import app.ui2.drawRainSheet as drawTiledRepeat
import app.ui2.drawCloudRow as drawTiledRow
import app.ui2.loopProgress as frameFraction
import kotlin.math.max
import kotlin.math.min

// Отрисовка анимированного фона
class AnimatedBackdrop(
    private val progress: State<Float>,
    private val style: BackdropStyle,
    private val offset: Float,
    private val showLabel: Boolean,
    private val labelPainter: ImageBitmap,
    private val labelSize: Int,
    private val iconPainter: ImageBitmap,
    private val density: Float,
    private val tailPainter: ImageBitmap,
    private val wavePainter: ImageBitmap,
    private val ringSize: Int,
    private val dotSize: Int,
    private val particles: List<Triple<Float, Float, Float>>,
    private val highlightPainter: ImageBitmap,
    private val ringPainter: ImageBitmap,
    private val barPainter: ImageBitmap,
) : (DrawScope) -> Unit {
    // Рисует фон выбранного стиля для текущего кадра анимации
    override fun invoke(scope: DrawScope) {
        val t = progress.value
        val w = scope.density
        when (style) {
            BackdropStyle.WAVE -> {
                val rowY = scope.size.height * 0.26f
                val speed2 = frameFraction((9_000 / density).toInt(), t)
                drawTiledRow(rowY, speed2, 0.8f, ringSize, wavePainter, scope)
                drawTiledRow(
                    scope.size.height * 0.62f,
                    frameFraction((5_000 / density).toInt(), t),
                    0.55f,
                    dotSize,
                    wavePainter,
                    scope
                )
            }

            BackdropStyle.RAIN -> {
                val x = frameFraction(900, t)
                drawTiledRepeat(x, 0.45f, ringSize, barPainter, scope)
            }

            BackdropStyle.BUBBLES -> {
                drawTiledRepeat(1f - frameFraction(3000, t), 0.07f, dotSize, ringPainter, scope)
            }

            BackdropStyle.STORM, BackdropStyle.SPACE -> {
                val periodBase = (40_000 / density).toInt()
                val periodPulse = (9_000 / density).toInt()
                val baseProg = frameFraction(periodBase, t)
                val pulseProg = frameFraction(periodPulse, t)
                for ((phase, yFraction, depth) in particles) {
                    // Particles with depth above 0.6 follow the cycle built from the 9_000 period
                    // instead of the 40_000 one.
                    val cycle = if (depth > 0.6f) pulseProg else baseProg
                    // The double modulo keeps pos in [0, 1) because Kotlin % keeps the dividend's
                    // sign: phase 0.2 and cycle 0.5 give -0.3 % 1 = -0.3, then +1 = 0.7, then % 1
                    // = 0.7.
                    val pos = ((phase - cycle) % 1f + 1f) % 1f
                    // Depth above 0.85 gives a 2 * w square, otherwise 1.2 * w; alpha rises with
                    // depth, so depth 0.5 gives 0.6.
                    val side = if (depth > 0.85f) 2 * w else 1.2f * w
                    val alpha = depth * 0.6f + 0.3f
                    scope.drawRect(
                        ColorPalette.tint1.copy(alpha = alpha),
                        Offset(scope.size.width * pos, scope.size.height * yFraction),
                        Size(side, side)
                    )
                }
                // The highlight is drawn only in SPACE with showLabel set, right-aligned 22 * w
                // from the edge, at the smaller of 30% of the height and 120 * w.
                if (style == BackdropStyle.SPACE && showLabel) {
                    drawImageAt(
                        scope.size.width - highlightPainter.width * ringSize - 22 * w,
                        min(scope.size.height * 0.3f, 120 * w),
                        0.75f,
                        ringSize,
                        highlightPainter,
                        scope
                    )
                }
            }

            else -> {
                // Линия земли с полосой дороги и бегущей разметкой
                val groundY = scope.size.height - offset * w
                if (showLabel) {
                    val labelX = scope.size.width * 0.64f
                    // The top is kept at least 30% down, then capped at 70 * w above ground:
                    // height 1000, groundY 900, w 2 give max(300, 600) = 600, under the 760 limit,
                    // so 600 is used.
                    val top = max(scope.size.height * 0.3f, groundY - 150 * w)
                    val limit = groundY - 70 * w
                    drawImageAt(labelX, if (top > limit) limit else top, 0.85f, labelSize, labelPainter, scope)
                }
                // Each row is lifted by its bitmap height times labelSize so its lower edge meets
                // groundY.
                drawTiledRow(
                    groundY - iconPainter.height * labelSize,
                    frameFraction((40_000 / density).toInt(), t),
                    0.8f,
                    labelSize,
                    iconPainter,
                    scope
                )
                drawTiledRow(
                    groundY - tailPainter.height * labelSize,
                    frameFraction((16_000 / density).toInt(), t),
                    1.0f,
                    labelSize,
                    tailPainter,
                    scope
                )
                val stripe = 6 * w
                // This is a 6 * w band at groundY, then a fill below it whose height is the whole
                // scope height, so it runs past the bottom.
                scope.drawRect(Color(0xFF2A2F45), Offset(0f, groundY), Size(scope.size.width, stripe))
                scope.drawRect(
                    Color(0xFF1A1C2C),
                    Offset(0f, groundY + stripe),
                    Size(scope.size.width, scope.size.height)
                )
                val dash = 32 * w
                // Starting one dash-fraction left of zero shifts the dashes left as t advances and
                // keeps the left edge covered.
                var x = -frameFraction((450 / density).toInt(), t) * dash
                while (x < scope.size.width) {
                    scope.drawRect(Color(0x8CFFCD75), Offset(x, 30 * w + groundY), Size(dash / 2, 4 * w))
                    x += dash
                }
            }
        }
    }
}
