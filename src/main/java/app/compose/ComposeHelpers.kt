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
import app.call.Place2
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

// Raw duration values: nanoseconds shifted left by one, or milliseconds shifted left by one plus one
private const val MAX_NANOS = 4611686018426999999L
/**
 * MAX_NANOS bounds magnitudes that can stay in the nanosecond form. Larger values fall back to the
 * millisecond form, clamped to ±MAX_MILLIS in both millisToRawDuration and toDurationValue.
 */
private const val MAX_MILLIS = 4611686018427387903L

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
    val locale = vm.screen.value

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
        if (isUltra) MessageStrings.colors else MessageStrings.defaultColors
    val s = LocalStrings.current
    val onCloseRemembered = remember { { onClose() } }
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
                onClick = remember { { onClose() } },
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
            MessageStrings.glowingTitle(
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
                                MaterialIcon("ui_lock", 18.dp)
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
fun resolveTabRoute(route: String, layout: List<Place2>): String? {
    if (route == "election") {
        return "election"
    } else {
        val place = TabLayouts.findTabIndexPlace(route, layout) ?: return null
        return if (place.group != null) {
            "group:${place.group}"
        } else {
            route
        }
    }
}

/**
 * contentDescription holds an alpha, not a text. The profile tab shows the user's avatar, at 0.55
 * opacity for any value below 1. Other tabs get a MaterialIcon drawn at exactly that alpha.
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
                UserAvatar(state.user, tabSize)
            }
        }

        else -> {
            MaterialIcon(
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
            extTab?.tabTexts?.localize(locale) ?: tabKey
        }
    }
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
