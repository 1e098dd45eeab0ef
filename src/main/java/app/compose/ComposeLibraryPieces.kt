package app.compose

// Library code that the app's build merged into ComposeHelpers.kt (Compose foundation, activity-compose,
// kotlin.time internals); it stays out of the build (see README).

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
import androidx.compose.foundation.BorderModifierNodeElement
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
import app.icons.MaterialIcon
import app.main.MainViewModel
import app.rules.RulesScreen
import app.sync.FeedScreen
import app.ui2.AppTextStyles
import app.ui2.ChatListScreen
import app.ui2.ColorPalette
import app.ui2.EmptyTabHint
import app.ui2.LocalStrings
import app.ui2.LocalTabActive
import app.ui2.MessageStrings
import app.ui2.ScenePreview
import app.ui2.Star
import app.ui2.UserAvatar
import app.ui3.ProfileScreen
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
 * Returns a launcher that stays the same object across recompositions, and ties a registration to
 * a registry owner found in composition or in the Context chain. The registration is rebuilt and
 * re-run through DisposableEffect whenever the registry, the saveable key or the contract changes.
 */
@Composable
fun rememberPickerLauncher(
    contract: o7.d_2,
    onResult: (Any?) -> Unit,
): e.i_2 {
    rememberUpdatedState(contract)
    // The State object from rememberUpdatedState never changes identity, so using it as a remember
    // key does not rebuild the effect when only the callback changes. Whatever reads it still sees
    // the newest onResult.
    val currentOnResult = rememberUpdatedState(onResult)
    // rememberSaveable keeps the same random key across recreation, so a result delivered after a
    // configuration change is looked up under the key that was used to register.
    val key = rememberSaveable { UUID.randomUUID().toString() }
    // The composition-local value is tried first. The Context walk below runs only when that value
    // is null or not a g.h_2.
    val registryOwner = e.g_2.a.current as g.h_2?
        ?: run {
            // Walk the context wrappers until one of them owns a result registry
            var context: Context = LocalContext.current
            // Unwraps base contexts until it reaches the first g.h_2 or a Context that is no
            // longer a ContextWrapper.
            while (context is ContextWrapper && context !is g.h_2) {
                context = context.baseContext
            }
            (context as? ContextWrapper) as? g.h_2
        }
        ?: throw IllegalStateException("No ActivityResultRegistryOwner was provided via LocalActivityResultRegistryOwner")
    // The registry is read from the owner on every composition, and it is also a key of the effect
    // and of the DisposableEffect.
    val registry = registryOwner.c()
    // The one holder instance goes to both the launcher and the effect. Both are remembered once,
    // so the returned launcher keeps pointing at the same holder while the effect around it is
    // rebuilt.
    val holder = remember { e.a() }
    val launcher = remember { e.i_2(holder) }
    val effect = remember(holder, registry, key, contract, currentOnResult) {
        P1.h_2(holder, registry, key, contract, currentOnResult)
    }
    // Keyed on registry, key and contract, so a change to any of them disposes the old
    // registration before the new one runs.
    DisposableEffect(registry, key, contract, effect = effect)
    return launcher
}

/**
 * Assembles a vertical lazy list from its parts: an item provider built from the latest content
 * lambda, a remembered measure policy, semantics, beyond-bounds handling and scrolling modifiers.
 * These are passed together into the final layout call. Orientation is fixed to vertical and
 * reverse layout is always false.
 */
@Composable
fun lazyListContent(
    modifier: Modifier,
    state: r0.x,
    slots: r0.e_2,
    contentPadding: PaddingValues,
    flingBehavior: FlingBehavior,
    userScrollEnabled: Boolean,
    verticalArrangement: Arrangement.Vertical,
    horizontalArrangement: Arrangement.Horizontal,
    content: (Any?) -> Unit,
) {
    // The lambda is wrapped in State so the remembered item provider reads the newest content
    // without being rebuilt on every recomposition.
    val latestContent = rememberUpdatedState(content)
    val itemProvider = remember(state) {
        // The second derived state reads the first, so the provider is recomputed only when the
        // content it depends on changes.
        val intervalContentState = derivedStateOf(H0.W_2.V, C0.u_2(latestContent, 2))
        val itemProviderState = derivedStateOf(H0.W_2.V, B0.d0_2(intervalContentState, 14, state))
        // Returns the getter rather than the value, so later readers always get the current
        // provider.
        itemProviderState::value
    }
    val semanticState = remember(state, false) { r0.A_2(state) }
    val coroutineScope = rememberCoroutineScope()
    val graphicsContext = LocalGraphicsContext.current
    // The literal false and true keys never change; the policy is rebuilt only when state, slots,
    // padding, arrangements or the graphics context change.
    val measurePolicy = remember(
        state,
        slots,
        contentPadding,
        false,
        true,
        horizontalArrangement,
        verticalArrangement,
        graphicsContext,
    ) {
        D0.n0_2(
            state,
            contentPadding,
            itemProvider,
            slots,
            verticalArrangement,
            horizontalArrangement,
            coroutineScope,
            graphicsContext,
        )
    }
    val orientation = Orientation.Vertical
    val semanticsModifier = androidx.compose.foundation.lazy.layout.c_2.a(
        modifier.then(state.i).then(state.j),
        itemProvider,
        semanticState,
        orientation,
        userScrollEnabled,
        false,
    )
    val beyondBoundsState = remember(state) { r0.f_2(state) }
    val layoutDirection = LocalLayoutDirection.current
    s0.I_2.a(
        itemProvider,
        l4.f_2.J(
            s0.I_2.m(
                semanticsModifier,
                beyondBoundsState,
                state.l,
                false,
                layoutDirection,
                orientation,
                userScrollEnabled,
            ).then(state.k.k),
            state,
            orientation,
            userScrollEnabled,
            false,
            flingBehavior,
            state.d,
            null,
        ),
        state.m,
        measurePolicy,
    )
}

/**
 * Passes H1.d_2 empty lists for both of its list parameters, together with the text, style,
 * resolver and density. The result goes to z1.a with maxLines, false and the constraints.
 */
fun createTextParagraph(
    text: String,
    style: TextStyle,
    constraints: Constraints,
    density: Density,
    fontFamilyResolver: E1.h_2,
    maxLines: Int,
    ignored: Int,
): z1.a =
    z1.a(
        H1.d_2(text, style, emptyList(), emptyList(), fontFamilyResolver, density),
        maxLines,
        false,
        constraints,
    )

/**
 * Parses an ISO-8601 style duration such as "PT1H30M" or "-P2DT5.5S" into the raw Long form. Days
 * are allowed only before 'T', and H, M and S only after it. Units must strictly decrease, so
 * repeats and "PT1M1H" are rejected. Only seconds may have a fraction.
 */
fun parseIsoDuration(value: String): Long {
    val length = value.length
    if (length == 0) {
        throw IllegalArgumentException("The string is empty")
    }
    val signLength = if (value[0] == '+' || value[0] == '-') 1 else 0
    val isNegative = signLength > 0 && value.length > 0 && value[0].equals('-', ignoreCase = false)
    if (length <= signLength) {
        throw IllegalArgumentException("No components")
    }
    // The character after the optional sign must be 'P'; both "1D" and "+" without P are rejected.
    if (value[signLength] != 'P') {
        throw IllegalArgumentException()
    }
    var index = signLength + 1
    // "P" on its own has no components and is rejected.
    if (index == length) {
        throw IllegalArgumentException()
    }
    var prevUnit: DurationUnit? = null
    var result = 0L
    var isTimeComponent = false
    while (index < length) {
        if (value[index] == 'T') {
            // A second 'T', or a 'T' at the very end as in "P1DT", is rejected. 'T' only switches
            // to time units and does not touch prevUnit.
            if (isTimeComponent || ++index == length) {
                throw IllegalArgumentException()
            }
            isTimeComponent = true
            continue
        }
        var end = index
        // A component runs over digits plus '+', '-' and '.', so signed values such as "PT-5S"
        // scan as one component.
        while (end < value.length) {
            val c = value[end]
            if ((c < '0' || c >= ':') && !"+-.".contains(c)) {
                break
            }
            end++
        }
        val component = value.substring(index, end)
        // A unit letter with no number before it, as in "PTH", gives an empty component.
        if (component.isEmpty()) {
            throw IllegalArgumentException()
        }
        // This is the index just past the component. Reaching the end of the string, as in "PT5",
        // means the unit letter is missing.
        val unitIndex = component.length + index
        if (unitIndex < 0 || unitIndex >= value.length) {
            throw IllegalArgumentException("Missing unit for value $component")
        }
        val unitChar = value[unitIndex]
        index = unitIndex + 1
        val unit = if (!isTimeComponent) {
            // Before 'T' only 'D' is accepted, so "P1M" or "P1Y" throws.
            if (unitChar != 'D') {
                throw IllegalArgumentException("Invalid or unsupported duration ISO non-time unit: $unitChar")
            }
            DurationUnit.DAYS
        } else {
            when (unitChar) {
                'H' -> DurationUnit.HOURS
                'M' -> DurationUnit.MINUTES
                'S' -> DurationUnit.SECONDS
                else -> throw IllegalArgumentException("Invalid duration ISO time unit: $unitChar")
            }
        }
        // DurationUnit orders from nanoseconds up to days, so each new unit must compare lower
        // than the previous one.
        if (prevUnit != null && prevUnit.compareTo(unit) <= 0) {
            throw IllegalArgumentException("Unexpected order of duration components")
        }
        val dot = component.indexOf('.')
        // dot > 0 requires a digit before the point. ".5S" falls through to parseLongSaturated and
        // throws, and "1.5H" throws there too.
        if (unit == DurationUnit.SECONDS && dot > 0) {
            val whole = component.substring(0, dot)
            val wholeDuration = N6.a.e(result, toDurationValue(parseLongSaturated(whole), unit))
            val fraction = component.substring(dot)
            val fractionValue = fraction.toDouble()
            val nanos = L6.o_2.p(fractionValue, unit, DurationUnit.NANOSECONDS)
            if (nanos.isNaN()) {
                throw IllegalArgumentException("Duration value cannot be NaN.")
            }
            val roundedNanos = nanos.roundToLong()
            // A nanosecond count inside ±MAX_NANOS is stored shifted left by one with a clear low
            // bit. Otherwise the millisecond result is encoded by millisToRawDuration.
            val fractionDuration = if (-MAX_NANOS <= roundedNanos && roundedNanos <= MAX_NANOS) {
                roundedNanos shl 1
            } else {
                millisToRawDuration(L6.o_2.p(fractionValue, unit, DurationUnit.MILLISECONDS).roundToLong())
            }
            result = N6.a.e(wholeDuration, fractionDuration)
        } else {
            result = N6.a.e(result, toDurationValue(parseLongSaturated(component), unit))
        }
        prevUnit = unit
    }
    // A leading '-' is applied once to the whole result through N6.a.g, after all components are
    // combined.
    return if (isNegative) N6.a.g(result) else result
}

/**
 * The message is built only when the check fails, so passing checks cost no formatting.
 */
fun checkArgument(value: Long, template: String, condition: Boolean) {
    if (!condition) {
        throw IllegalArgumentException(L6.o_2.A(template, value))
    }
}

/**
 * On API 35 and up, and on 30 to 34, the work goes to D.g_2. Below 30 it clears the three layout
 * flags on the decor view when lightStatusBars is true and sets them when false, leaving other
 * visibility bits unchanged.
 */
@Suppress("DEPRECATION")
fun setLightStatusBar(window: Window, lightStatusBars: Boolean) {
    if (Build.VERSION.SDK_INT >= 35) {
        D.g_2.h(window, lightStatusBars)
    } else if (Build.VERSION.SDK_INT >= 30) {
        D.g_2.g(window, lightStatusBars)
    } else {
        val decorView = window.decorView
        val flags = decorView.systemUiVisibility
        val layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        decorView.systemUiVisibility =
            if (lightStatusBars) flags and layoutFlags.inv()
            else flags or layoutFlags
    }
}

/**
 * Wraps the color in a SolidColor and reuses borderWithBrush.
 */
fun borderWithColor(
    modifier: Modifier,
    width: Dp,
    color: Color,
    shape: Shape,
): Modifier =
    borderWithBrush(modifier, width, SolidColor(color), shape)

/**
 * The border node goes after everything already in the chain, so in premiumSheet it comes after
 * the rounded clip.
 */
fun borderWithBrush(
    modifier: Modifier,
    width: Dp,
    brush: Brush,
    shape: Shape,
): Modifier =
    modifier.then(
        BorderModifierNodeElement(
            width,
            brush,
            shape,
        )
    )

/**
 * limit is MAX_NANOS expressed in unit, truncated. A value within it is converted to nanoseconds
 * and shifted, so 2 seconds gives 4,000,000,000. Otherwise the L6.o_2.q result for milliseconds is
 * clamped and stored in the millisecond form.
 */
fun toDurationValue(value: Long, unit: DurationUnit): Long {
    val sourceValue = DurationUnit.NANOSECONDS.toTimeUnit()
    val targetValue = unit.toTimeUnit()
    val limit = targetValue.convert(MAX_NANOS, sourceValue)
    if (-limit <= value && value <= limit) {
        return sourceValue.convert(value, targetValue) shl 1
    }

    return toRawDuration(
        L6.o_2.q(value, unit, DurationUnit.MILLISECONDS).coerceIn(
            -MAX_MILLIS,
            MAX_MILLIS,
        )
    )
}

/**
 * Bit 0 is set when weight.a(E1.t_2.V) is not negative, and bit 1 when style is 1. The result is
 * always in 0..3.
 */
fun computeDirectionFlags(style: Int, weight: E1.t_2): Int {
    val isHorizontal = weight.a(E1.t_2.V) >= 0
    val isReverse = style == 1
    return when {
        (isHorizontal && isReverse) -> 3
        isHorizontal -> 1
        isReverse -> 2
        else -> 0
    }
}

/**
 * Returns true only when both e0 flags are set and the point lies inside the rectangle at
 * K(Offset.Zero) with size U, edges included. A top-left of (10, 20) with size 100×50 accepts x in
 * [10, 110] and y in [20, 70].
 */
fun containsPosition(node: W0.e_2, position: Offset): Boolean {
    if ((node as T0.p_2).S.e0) {
        val coordinator = q1.f_2.v(node).o0.c as q1.t_2
        if (coordinator.C0.e0) {
            val size = coordinator.U
            val topLeft = coordinator.K(Offset.Zero)
            val left = topLeft.x
            val top = topLeft.y
            val bottom = size.height + top
            val x = position.x
            if (left <= x && x <= size.width + left) {
                val y = position.y
                if (top <= y && y <= bottom) {
                    return true
                }
            }
        }
    }
    return false
}

/**
 * Depth-first and in child order: each B.n_2 is expanded in place, an s.Q_2 contributes its a, and
 * any other node is wrapped in s.v_2. A child that is not a B.m_2 fails the cast with
 * ClassCastException.
 */
fun flattenInto(node: B.m_2, list: ArrayList<Any?>) {
    when (node) {
        is B.n_2 -> for (child in node.a) flattenInto(child as B.m_2, list)
        is s.Q_2 -> list.add(node.a)
        else -> list.add(s.v_2(node))
    }
}

