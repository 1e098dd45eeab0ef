package app.compose

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.text.Spannable
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.Window
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalGraphicsContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sybenix.app.data.AppState
import com.sybenix.app.data.TabItem
import app.anim.rememberElapsedSeconds
import app.call.Place
import app.call.TabLayouts
import app.ext.ExtensionScreen
import app.icons.AppIcon
import app.main.MainViewModel
import app.rules.RulesScreen
import app.sync.FeedScreen
import app.ui2.AppTextStyles
import app.ui2.ChatListScreen
import app.ui2.ColorPalette
import app.ui2.EmptyTabHint
import app.ui2.LocalStrings
import app.ui2.LocalTabActive
import app.ui2.PremiumStyle
import app.ui2.ScenePreview
import app.ui2.Star
import app.ui2.UserAvatar
import app.social.ProfileScreen
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.roundToInt
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

/**
 * Full-screen overlay that fades in, twinkles a fixed starfield, types out a tagline and shows a
 * bordered scene preview. The ultrahyperspace key switches the palette, shrinks the title, and
 * hides the preview unless unlocked. The back gesture and a tap anywhere both call onClose.
 */
@Composable
fun premiumSheet(
    tabKey: String,
    unlocked: Boolean,
    onClose: () -> Unit,
) {
    // The premium palette is indexed at 0 and 2 for the tagline gradient, so it must hold at least
    // three colors.
    val isUltra = tabKey == "ultrahyperspace"
    val premiumColors =
        if (isUltra) PremiumStyle.colors else PremiumStyle.defaultColors
    val s = LocalStrings.current
    val currentOnClose = rememberUpdatedState(onClose)
    val onCloseRemembered = remember { { currentOnClose.value() } }
    BackHandler(onBack = onCloseRemembered)
    // elapsed.value serves as the time input for the star twinkle, the tagline reveal, the shimmer
    // and the border pulse.
    val elapsed = rememberElapsedSeconds()
    val fadeIn = remember { Animatable(0f) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Runs once, when the sheet enters composition: it hides the keyboard, clears focus, then
    // animates fadeIn from 0 to 1, which drives the graphicsLayer alpha.
    LaunchedEffect(Unit) {
        keyboardController?.hide()
        focusManager.clearFocus()
        fadeIn.animateTo(1f)
    }
    // Seed 7 gives the same 170 stars on every showing. About 12% are size 2, speeds fall in [0.4,
    // 1.4), phases span about one sine period, and color indexes fall in 0..4.
    val stars = remember {
        val random = Random(7)
        val list = ArrayList<Star>(170)
        for (index in 0 until 170) {
            val x = random.nextFloat()
            val y = random.nextFloat()
            val size = if (random.nextFloat() < 0.12f) 2 else 1
            val speed = random.nextFloat() + 0.4f
            val phase = random.nextFloat() * 6.28f
            list.add(Star(x, y, speed, phase, size, random.nextInt(5)))
        }
        list
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer { alpha = fadeIn.value }
            .background(Color(0xFF02030A))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onCloseRemembered,
            ),
    ) {
        // Reading elapsed.value inside the draw block re-runs drawing as time advances.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val time = elapsed.value
            for (star in stars) {
                // Maps the sine from [-1, 1] to an alpha in [0, 1]. At time 0 with phase 0 the
                // alpha is 0.5.
                val twinkle = sin(time * star.speed + star.phase) * 0.5f + 0.5f
                drawCircle(
                    color = premiumColors[star.colorIndex % premiumColors.size].copy(alpha = twinkle),
                    radius = star.size.dp.toPx(),
                    center = Offset(star.x * size.width, star.y * size.height),
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            val time = elapsed.value
            // Locale.ROOT keeps the uppercasing independent of the device language.
            val title = s.sceneTitle(tabKey).uppercase(Locale.ROOT)
            PremiumStyle.glowingTitle(
                title,
                AppTextStyles.headline.copy(fontSize = if (isUltra) 24.sp else 30.sp),
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.height(28.dp))
            val tagline = if (isUltra) {
                s.ultraTagline()
            } else {
                s.sceneTagline()
            }
            // Typewriter reveal: the not yet revealed rest keeps its place but is drawn transparent
            val revealed = ((time - 0.5f) / 2.4f * tagline.length).toInt().coerceIn(0, tagline.length)
            // The gradient moves 240 px per second and spans 500 px ending at shimmerX. Mirror
            // tiling repeats it back and forth across the text.
            val shimmerX = 240f * time
            val annotated = buildAnnotatedString {
                append(tagline.take(revealed))
                // The rest of the text is still laid out, only painted transparent, so lines do
                // not rewrap as more characters appear. The span brush overrides the style's
                // gradient for that part.
                pushStyle(SpanStyle(brush = SolidColor(Color.Transparent)))
                append(tagline.drop(revealed))
                pop()
            }
            Text(
                text = annotated,
                modifier = Modifier.fillMaxWidth(),
                style = AppTextStyles.body.copy(
                    brush = Brush.linearGradient(
                        colors = listOf(Color.White, premiumColors[0], Color.White, premiumColors[2], Color.White),
                        start = Offset(shimmerX - 500f, 0f),
                        end = Offset(shimmerX, 120f),
                        tileMode = TileMode.Mirror,
                    ),
                    fontSize = 22.sp,
                    lineHeight = 30.sp,
                ),
            )
            // The pulse in [0, 1] sets the border colors' alpha to between 0.5 and 1.
            val pulse = sin(time * 1.6f) * 0.5f + 0.5f
            // Non-ultra scenes always get the spacer and the preview; the ultra scene gets them
            // only when unlocked.
            if (!isUltra || unlocked) {
                Spacer(modifier = Modifier.height(36.dp))
            }
            if (!isUltra || unlocked) {
                Box(
                    modifier = borderWithBrush(
                        Modifier
                            .fillMaxWidth()
                            .height(150.dp)
                            .clip(RoundedCornerShape(16.dp)),
                        2.dp,
                        Brush.linearGradient(premiumColors.map { it.copy(alpha = pulse * 0.5f + 0.5f) }),
                        RoundedCornerShape(16.dp),
                    ),
                ) {
                    ScenePreview(tabKey, Modifier.matchParentSize(), dimmed = !unlocked)
                    // A locked non-ultra scene gets a dark translucent overlay with a lock icon
                    // and a label on top of a dimmed preview.
                    if (!unlocked) {
                        Box(
                            modifier = Modifier
                                .matchParentSize()
                                .background(Color(0xB3000000)),
                            contentAlignment = Alignment.Center,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                AppIcon("ui_lock", 18.dp)
                                Text(
                                    text = "  " + s.lockedLabel(),
                                    style = AppTextStyles.label.copy(color = ColorPalette.textMuted),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

