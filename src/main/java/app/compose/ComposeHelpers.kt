/*
 * Holds Compose helpers for the tabbed main screen and a set of small utilities. tabScreen draws
 * the tab strip from tabPageContent. Below it, each tab key opened so far stays composed, with its
 * screen chosen by tabContentForKey. The strip's icons and labels come from tabIcon,
 * getTabIconName and getTabLabel. premiumSheet is a full-screen overlay with a seeded starfield, a
 * typewriter tagline and a locked or unlocked preview, all driven by one elapsed-time value. The
 * plain functions cover ISO duration parsing into a raw Long, with the low bit telling
 * milliseconds from nanoseconds, plus stream copying, text spans, index checks and
 * coroutine-context helpers.
 */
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
import app.ui2.UserCard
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

// Raw duration values: nanoseconds shifted left by one, or milliseconds shifted left by one plus one
private const val MAX_NANOS = 4611686018426999999L
/**
 * MAX_NANOS bounds magnitudes that can stay in the nanosecond form. Larger values fall back to the
 * millisecond form, clamped to ±MAX_MILLIS in both millisToRawDuration and toDurationValue.
 */
private const val MAX_MILLIS = 4611686018427387903L

@Throws(IOException::class)
fun readAllBytes(stream: InputStream): ByteArray {
    // available() is only an estimate and may be 0, so the buffer starts at no less than 8192
    // bytes and grows as needed.
    val buffer = ByteArrayOutputStream(Math.max(8192, stream.available()))
    copyStream(stream, buffer)
    return buffer.toByteArray()
}

@Throws(IOException::class)
fun copyStream(stream: InputStream, buffer: OutputStream) {
    val temp = ByteArray(8192)
    var bytesRead = stream.read(temp)
    while (bytesRead >= 0) {
        buffer.write(temp, 0, bytesRead)
        bytesRead = stream.read(temp)
    }
}

/**
 * Builds the tab strip: one clickable column per key in item.tabs, evenly spaced and placed under
 * the status bar, with a 1dp divider under the row. Tapping a column only reports the key through
 * onPick, and the selection shown comes from selectedKey.
 */
@Composable
fun tabPageContent(
    vm: MainViewModel,
    state: AppState,
    item: TabItem,
    selectedKey: String?,
    onPick: (String) -> Unit,
) {
    // This value is passed on to getTabLabel as its locale argument for extension tab labels.
    val locale = vm.getLanguage().code

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.tint1)
            .statusBarsPadding(),
    ) {
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                for (tabKey in item.tabs) {
                    // A null selectedKey matches no key, so every tab is then drawn dimmed.
                    val selected = tabKey == selectedKey
                    Column(
                        modifier = Modifier
                            .clickable { onPick(tabKey) }
                            .padding(8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The fourth argument acts as an alpha: 1 for the selected tab and 0.5
                        // otherwise. tabIcon turns any value below 1 into 0.55 for the profile
                        // avatar.
                        tabIcon(state, tabKey, 24.dp, if (selected) 1f else 0.5f)
                        Text(text = getTabLabel(state, tabKey, locale))
                    }
                }
            }
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(ColorPalette.divider),
        )
    }
}

/**
 * Stacks the tab strip over a content area that fills the remaining height above the navigation
 * bar insets. The content area shows a hint when nothing is selected; otherwise it shows every tab
 * opened so far, with only the selected one visible. map must contain the list states that
 * tabContentForKey looks up.
 */
@Composable
fun tabScreen(
    vm: MainViewModel,
    state: AppState,
    tabItem: TabItem,
    selectedKey: String?,
    active: Boolean,
    map: LinkedHashMap<String, LazyListState>,
    onPick: (String) -> Unit,
) {
    val s = LocalStrings.current
    Column(modifier = Modifier.fillMaxSize()) {
        tabPageContent(vm, state, tabItem, selectedKey, onPick)
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars),
        ) {
            // Nothing has been picked yet, so an empty-state hint with the tab group's icon is
            // shown instead of any screen.
            if (selectedKey == null) {
                EmptyTabHint(s.noTabSelected(), icon = tabItem.icon)
            } else {
                // Tabs opened once stay composed; only the selected one is placed
                val opened = remember(tabItem.id) { LinkedHashSet<String>() }
                opened.add(selectedKey)
                // Keys removed from tabItem.tabs are skipped here but stay in the set, so they
                // return if the key reappears. For example, with opened {feed, chats} and chats
                // selected, both screens are composed and only chats is placed.
                val merged = opened.filter { it in tabItem.tabs }
                merged.forEach { tabKey ->
                    key(tabKey) {
                        val isSelected = tabKey == selectedKey
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .layout { measurable, constraints ->
                                    val placeable = measurable.measure(constraints)
                                    layout(placeable.width, placeable.height) {
                                        if (isSelected) placeable.place(0, 0)
                                    }
                                },
                        ) {
                            // Only the selected tab of an active screen sees LocalTabActive as
                            // true. Hidden tabs see false even while the screen is active.
                            CompositionLocalProvider(LocalTabActive provides (active && isSelected)) {
                                // Receives the screen-level active flag rather than isSelected.
                                // Only extension screens take it as a parameter.
                                tabContentForKey(vm, state, tabKey, map, active)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Routes a tab key to its screen. The four built-in keys use map.getValue, which throws
 * NoSuchElementException if the map has no entry for that key. Any other key is tried as an
 * extension key.
 */
@Composable
fun tabContentForKey(
    vm: MainViewModel,
    state: AppState,
    tabKey: String,
    map: LinkedHashMap<String, LazyListState>,
    active: Boolean,
) {
    when (tabKey) {
        "profile" -> ProfileScreen(
            vm,
            state.user.id,
            true,
            map.getValue("profile"),
        )

        "feed" -> FeedScreen(vm, map.getValue("feed"))

        "chats" -> ChatListScreen(vm, true, map.getValue("chats"))

        "rules" -> RulesScreen(vm, state, map.getValue("rules"))

        else -> {
            // A key that does not parse as an extension key composes nothing, leaving the tab
            // blank.
            val exInfo = TabLayouts.parseExtensionKey(tabKey)
            if (exInfo != null) {
                ExtensionScreen(
                    vm,
                    exInfo.first,
                    exInfo.second,
                    active,
                )
            }
        }
    }
}

/**
 * Combines an element with a context. Folding starts from element and adds each item of context,
 * so on a key clash the entry from context replaces element. An empty context returns element
 * unchanged.
 */
fun plusContext(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext =
    if (context == EmptyCoroutineContext) element else context.fold<CoroutineContext>(element) { acc, item ->
        acc + item
    }

/**
 * "election" is returned without any layout lookup. Other routes return null when no place is
 * found, "group:<name>" when the place belongs to a group, and the route itself otherwise.
 */
fun resolveTabRoute(route: String, layout: List<TabItem>): String? {
    if (route == "election") {
        return "election"
    } else {
        val place = TabLayouts.findTabIndex(route, layout) ?: return null
        return if (place.group != null) {
            "group:${place.group}"
        } else {
            route
        }
    }
}

/**
 * contentDescription holds an alpha, not a text. The profile tab shows the user's avatar, at 0.55
 * opacity for any value below 1. Other tabs get an AppIcon drawn at exactly that alpha.
 */
@Composable
fun tabIcon(
    state: AppState,
    tabKey: String,
    tabSize: Dp,
    contentDescription: Float,
) {
    when {
        (tabKey == "profile") -> {
            Box(modifier = Modifier.alpha(if (contentDescription < 1f) 0.55f else 1f)) {
                UserCard(state.user, tabSize)
            }
        }

        else -> {
            AppIcon(
                name = getTabIconName(state, tabKey),
                size = tabSize,
                alpha = contentDescription,
            )
        }
    }
}

/**
 * Only chats and feed have counts; every other key, including profile and extensions, returns 0.
 */
fun getUnreadCount(state: AppState, tabKey: String): Int = when (tabKey) {
    "chats" -> state.unread.messages
    "feed" -> state.unread.notifications
    else -> 0
}

/**
 * Keys that are not built in are looked up among the extensions. An unknown key or an extension
 * without an icon falls back to "ui_dots". Profile never reaches this function from tabIcon, which
 * draws the avatar instead.
 */
fun getTabIconName(state: AppState, tabKey: String): String = when (tabKey) {
    "chats" -> "ui_chat"
    "feed" -> "ui_feed"
    "rules" -> "ui_updown"
    else -> {
        TabLayouts.findExtensionTab(tabKey, state.extensions)?.icon
            ?: "ui_dots"
    }
}

/**
 * Built-in keys use the current string table. Extension tabs use their texts localized for locale,
 * and the raw key is shown when there is no matching extension or no text.
 */
@Composable
fun getTabLabel(
    state: AppState,
    tabKey: String,
    locale: String?,
): String {
    val s = LocalStrings.current
    return when (tabKey) {
        "chats" -> s.chatsLabel()
        "feed" -> s.feedLabel()
        "profile" -> s.profileLabel()
        "rules" -> s.rulesLabel()
        else -> {
            val extTab = TabLayouts.findExtensionTab(tabKey, state.extensions)
            extTab?.name?.localize(locale ?: "en") ?: tabKey
        }
    }
}

/**
 * A NaN alpha or one of 1 or more leaves the color as is. Otherwise the alphas multiply: 0.5 over
 * a color with alpha 0.8 gives 0.4.
 */
fun multiplyAlpha(alpha: Float, color: Color): Color =
    if (alpha.isNaN() || alpha >= 1f) color
    else color.copy(alpha = color.alpha * alpha)

/**
 * Color.Unspecified adds no span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge
 * outside the span.
 */
fun applyColorSpan(
    spannable: Spannable,
    color: Color,
    start: Int,
    end: Int,
) {
    if (color != Color.Unspecified) {
        spannable.setSpan(
            ForegroundColorSpan(color.toArgb()),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
}

/**
 * Sp sizes become an absolute pixel span, so 16.sp at density 2 and font scale 1 becomes 32 px. Em
 * sizes become a relative multiplier. Any other unit type, including Unspecified, adds no span.
 */
fun applyFontSizeSpan(
    spannable: Spannable,
    fontSize: TextUnit,
    density: Density,
    start: Int,
    end: Int,
) {
    val type = fontSize.type
    if (type == TextUnitType.Sp) {
        spannable.setSpan(
            AbsoluteSizeSpan(with(density) { fontSize.toPx() }.roundToInt(), false),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    } else if (type == TextUnitType.Em) {
        spannable.setSpan(
            RelativeSizeSpan(fontSize.value),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }
}

/**
 * Returns the sign-saturated extreme for more than 16 all-digit characters after an optional sign,
 * so "12345678901234567" gives Long.MAX_VALUE and "-12345678901234567" gives Long.MIN_VALUE. Other
 * input goes to toLong, which throws NumberFormatException for an empty string, a lone sign or
 * non-digits.
 */
fun parseLongSaturated(value: String): Long {
    val len = value.length
    var start = 0
    var negative = false

    if (len > 0 && value[0].let { it == '+' || it == '-' }) {
        negative = value[0] == '-'
        start = 1
    }

    if (len - start > 16) {
        // Check for digits
        var allDigits = true
        for (idx in start until value.lastIndex + 1) {
            val c = value[idx]
            // ':' is the character right after '9', so this rejects anything outside '0'..'9'.
            if (c < '0' || c >= ':') {
                allDigits = false
                break
            }
        }

        if (allDigits) {
            return if (negative) Long.MIN_VALUE else Long.MAX_VALUE
        }
    }

    return if (value.startsWith("+")) {
        value.substring(1).toLong()
    } else {
        value.toLong()
    }
}

/**
 * Trace for forward with start 2, end 10: amount 5 returns 5, since 8 > 5. With end 6, 4 ≤ 5 and 2
 * ≤ 5, so it returns 5 − 2 = 3. Backward with start 3 and amount 5 returns 2. An empty range with
 * start ≥ end returns 0 forward and end − start backward.
 */
fun computeScrollDelta(
    amount: Int,
    start: Int,
    end: Int,
    forward: Boolean,
): Int {
    if (start >= end) {
        return if (forward) 0 else end - start
    }
    if (if (!forward) start <= amount else end - start > amount) {
        if (!forward) {
            return amount - start
        }
    } else {
        if (if (forward) start > amount else end - start <= amount) {
            return if (!forward) 0 else end - start
        }
        if (forward) {
            return amount - start
        }
    }
    return amount
}

/**
 * Copies the given radius into all four corners.
 */
fun createRoundRect(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    radius: CornerRadius,
): RoundRect {
    val corner = CornerRadius(radius.x, radius.y)
    return RoundRect(left, top, right, bottom, corner, corner, corner, corner)
}

/**
 * Lookup on a one-element context: the element is returned only when its key matches, otherwise
 * null.
 */
fun getContextElement(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (element.key == key) {
        element
    } else {
        null
    }

/**
 * Removing the element's own key leaves the empty context; any other key leaves the element
 * unchanged.
 */
fun minusContextKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext =
    if (element.key == key) {
        EmptyCoroutineContext
    } else {
        element
    }

/**
 * first fills the high 32 bits and second the low 32. The mask stops a negative second value from
 * sign-extending over the high half. packFloats(1f, 0f) gives 0x3F80000000000000.
 */
fun packFloats(first: Float, second: Float): Long {
    val l1 = first.toRawBits().toLong()
    val l2 = second.toRawBits().toLong() and 0xFFFFFFFFL
    return l1 shl 32 or l2
}

/**
 * The millisecond form: shift left one and set the low bit, so 5 ms becomes 11. Callers clamp
 * first because overflow is not checked here.
 */
fun toRawDuration(millis: Long): Long {
    return (millis shl 1) + 1
}

/**
 * Millisecond values small enough to stay within ±MAX_NANOS once scaled to nanoseconds use the
 * nanosecond form: 3 ms becomes 3,000,000 ns and then 6,000,000. Larger values are clamped and
 * kept in milliseconds.
 */
fun millisToRawDuration(millis: Long): Long {
    if (-4611686018426L <= millis && millis < 4611686018427L) {
        return millis * 1_000_000 shl 1
    }
    return toRawDuration(millis.coerceIn(-MAX_MILLIS, MAX_MILLIS))
}

/**
 * Backticks quote the name as an SQL identifier. ("user", "INSERT") gives
 * `room_table_modification_trigger_user_INSERT`.
 */
fun buildTriggerName(tableName: String, triggerType: String) =
    "`room_table_modification_trigger_${tableName}_${triggerType}`"

/**
 * The Nothing return type lets callers use these in expression positions such as after ?:.
 */
fun throwIllegalArgument(message: String): Nothing {
    throw IllegalArgumentException(message)
}

fun throwIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}

fun failIllegalState(message: String): Nothing {
    throw IllegalStateException(message)
}

/**
 * Shrinks both radii by amount, never below zero: radius (8, 4) with amount 5 gives (3, 0). A
 * negative amount enlarges the radii.
 */
fun deflateSize(amount: Float, radius: CornerRadius): CornerRadius {
    val x = Math.max(0.0f, radius.x - amount)
    val y = Math.max(0.0f, radius.y - amount)
    return CornerRadius(x, y)
}

/**
 * True when all eight radius components equal the top-left x, including the all-zero case of a
 * plain rectangle.
 */
fun isCircular(rr: RoundRect): Boolean =
    rr.topLeftCornerRadius.x == rr.topLeftCornerRadius.y &&
        rr.topLeftCornerRadius.x == rr.topRightCornerRadius.x &&
        rr.topLeftCornerRadius.x == rr.topRightCornerRadius.y &&
        rr.topLeftCornerRadius.x == rr.bottomRightCornerRadius.x &&
        rr.topLeftCornerRadius.x == rr.bottomRightCornerRadius.y &&
        rr.topLeftCornerRadius.x == rr.bottomLeftCornerRadius.x &&
        rr.topLeftCornerRadius.x == rr.bottomLeftCornerRadius.y

/**
 * Valid indexes are 0 until size. A negative index is reported first. A negative size with a
 * non-negative index throws IllegalArgumentException instead. Index 5 with size 5 gives "index (5)
 * must be less than size (5)".
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        val message = when {
            index < 0 -> "index ($index) must not be negative"
            size < 0 -> throw IllegalArgumentException("negative size: $size")
            else -> "index ($index) must be less than size ($size)"
        }
        throw IndexOutOfBoundsException(message)
    }
}

/**
 * Unlike checkElementIndex, index == size passes, so size 5 accepts 0..5.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(outOfBoundsMessage("index", index, size))
    }
}

/**
 * Builds the message only. A negative size with a non-negative index throws
 * IllegalArgumentException right here.
 */
fun outOfBoundsMessage(description: String, index: Int, size: Int): String = when {
    index < 0 -> "$description ($index) must not be negative"
    size < 0 -> throw IllegalArgumentException("negative size: $size")
    else -> "$description ($index) must not be greater than size ($size)"
}

/**
 * Both ends must lie in 0..size and end must not be below start. Start errors are reported before
 * end errors. Start 2, end 1, size 5 gives "end index (1) must not be less than start index (2)".
 */
fun checkRangeBounds(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        val message = when {
            start !in 0..size -> outOfBoundsMessage("start index", start, size)
            end !in 0..size -> outOfBoundsMessage("end index", end, size)
            else -> "end index ($end) must not be less than start index ($start)"
        }
        throw IndexOutOfBoundsException(message)
    }
}

/**
 * Unlike the standard-library function of the same name, this one returns Unit, throws
 * NullPointerException, and gives callers no smart cast.
 */
fun requireNotNull(value: Any?, message: String) {
    if (value == null) {
        throw NullPointerException(message)
    }
}
