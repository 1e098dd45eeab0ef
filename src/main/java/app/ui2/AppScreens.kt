/*
 * Builds the app's top-level Compose UI: a root that supplies strings, a URL resolver, the theme
 * and events through composition locals; the main tab pager with its own back stack of screens;
 * the bottom tab bar; a screen dispatcher; two animated dialogs; and a blocking update screen.
 * MainTabs owns the pager state, a snapshot list used as the back stack and a map of group
 * sub-tabs, and hands them to selectTab and openOwnProfile. A TabNavigator calls these for push,
 * pop and replace. Tab switches go through selectTab, which resolves a key to a pager page and
 * scrolls in a coroutine. A back press pops the stack first, then returns to the profile tab.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.anim.AnimatedIcon
import app.call.TabLayouts
import app.events.LocalEvents
import app.icons.AnimatedLogo
import app.icons.AppIcon
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import app.ui2.ChatScreen
import app.social.EventScreen
import app.social.FriendsScreen
import app.social.GarageScreen
import app.social.GroupScreen
import app.social.GroupsScreen
import app.social.NotificationsScreen
import app.social.ProfileScreen
import app.social.RelationsScreen
import app.social.SearchScreen
import app.social.ThreadScreen
import app.stats.StatsScreen
import app.support.HelpScreen
import app.compose.getTabIconName
import app.compose.getUnreadCount
import app.compose.resolveTabRoute
import app.main.refreshMainState
import com.sybenix.app.data.AppState
import com.sybenix.app.data.TabItem
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import android.os.SystemClock
import app.scene.SceneBackground

/**
 * Height of the tab row only; the navigation bar inset from navigationBarsPadding and the 1 dp
 * divider above it come on top of this.
 */
val TabBarHeight = 64.dp

/**
 * VehicleDialog gives particle i the colour i % 7, so its 70 particles cycle through these seven
 * colours ten times.
 */
val ConfettiColors = listOf(
    Color(0xFFFFCD75),
    Color(0xFFEF7D57),
    Color(0xFFA7F070),
    Color(0xFF73EFF7),
    Color(0xFFF4F4F4),
    Color(0xFFB13E53),
    Color(0xFF41A6F6)
)

/**
 * Neither back nor an outside tap closes this dialog; only the onDismiss passed down to the
 * content does.
 */
@Composable
fun AnimatedDialog(vm: MainViewModel, onDismiss: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val elapsed = remember { mutableLongStateOf(0L) }
    // Milliseconds since the dialog was first shown, advanced about once a frame (16 ms)
    LaunchedEffect(Unit) {
        // The loop ends only when the effect leaves composition. For example, 2500 ms gives
        // seconds = 2.5.
        val start = SystemClock.uptimeMillis()
        while (true) {
            delay(16)
            elapsed.longValue = SystemClock.uptimeMillis() - start
        }
    }
    // Reading elapsed here recomposes this function on every tick. Dividing by 1000f keeps the
    // fraction, so the content's animation moves smoothly instead of stepping by whole seconds.
    val seconds = elapsed.longValue / 1000f
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        AnimatedDialogContent(seconds, vm, strings, scope, onDismiss)
    }
}

// ── Main Tabs ─────────────────────────────────────────

@Composable
fun MainTabs(vm: MainViewModel) {
    val state = vm.getState()
    val tabs = TabLayouts.filterLayout(state?.settings?.tabs, TabLayouts.extensionTabs(state?.extensions))
    val election = vm.getState()?.user?.election == true
    // A group item (hasNoTab) gets the key "group:<id>". Every other item is keyed by its tab,
    // which the !! requires to be non-null.
    val baseKeys = tabs.map { item -> if (item.hasNoTab) "group:${item.id}" else item.tab!! }
    // The election page is inserted right before the profile tab
    val keys = if (election) {
        // Without a profile tab, split equals the list size and election goes last. Example: [a,
        // profile, b] gives split 1 and [a, election, profile, b].
        val split = TabLayouts.findTabIndex("profile", tabs)?.index ?: baseKeys.size
        baseKeys.take(split) + "election" + baseKeys.drop(split)
    } else {
        baseKeys
    }
    // The navigator and its lambdas are remembered once, so they read tabs and keys through these
    // holders to see the current lists, not the first composition's.
    val tabsState = rememberUpdatedState(tabs)
    val keysState = rememberUpdatedState(keys)
    // Group id -> tab last opened inside that group
    val subTabs = remember {
        mutableStateMapOf<String, String>().also { map ->
            TabLayouts.findTabIndex("profile", tabs)?.group?.let { map[it] = "profile" }
        }
    }
    // indexOf returns -1 when no page resolves to profile; coercing turns that into page 0.
    val initialPage = keys.indexOf(resolveTabRoute("profile", tabs)).coerceAtLeast(0)
    // The page-count lambda reads keys on every call, so the pager's size follows the latest list.
    val pagerState = rememberPagerState(initialPage = initialPage) { keys.size }
    // This falls back to profile when currentPage is briefly beyond a shrunken key list.
    val currentKey = keys.getOrElse(pagerState.currentPage) { "profile" }
    // subTabs is passed in so that, for a group page, the result can depend on the sub-tab last
    // recorded for that group.
    val resolvedTab = TabLayouts.resolvePage(tabs, currentKey, subTabs)
    // This makes one remembered list state per default tab key. The remember calls stay matched
    // only while DEFAULT_TAB_KEYS keeps the same size and order.
    val listStates = TabLayouts.DEFAULT_TAB_KEYS.associateWith { rememberLazyListState() }
    // The last element is the screen on top; when empty, the pager itself is visible.
    val backStack = remember { mutableStateListOf<Screen>() }
    val scope = rememberCoroutineScope()
    // Push, pop and replace-all. Push and replace first give openOwnProfile a chance to route the
    // user's own profile to the profile tab.
    val navigator = remember {
        TabNavigator(
            { screen ->
                if (!openOwnProfile(vm, backStack, tabsState, keysState, scope, subTabs, pagerState, screen)) backStack.add(screen)
            },
            { backStack.removeLastOrNull() },
            { screen ->
                if (!openOwnProfile(vm, backStack, tabsState, keysState, scope, subTabs, pagerState, screen)) {
                    backStack.clear()
                    backStack.add(screen)
                }
            }
        )
    }
    // Reading openTarget here restarts the effect whenever it changes. The request is consumed
    // inside, and a null request does nothing.
    val tabSignal = vm.openTarget.value
    LaunchedEffect(tabSignal) {
        val key = vm.consumeTabRequest() ?: return@LaunchedEffect
        backStack.clear()
        // A tab request clears the stack and jumps without animation.
        selectTab(tabsState, keysState, scope, subTabs, pagerState, key, false)
        // A chat's id opens that chat over its tab.
        if (tabSignal > 0) backStack.add(Screen.Chat(tabSignal))
    }
    LaunchedEffect(Unit) {
        // This runs once, on first composition.
        vm.refreshMainState()
    }
    // True only when the pager is on the page holding the profile tab and that page resolves to
    // profile.
    val atProfile = currentKey == resolveTabRoute("profile", tabs) && resolvedTab == "profile"
    // With an empty stack on the profile tab, the handler is disabled, so back falls through to
    // the system.
    BackHandler(enabled = backStack.isNotEmpty() || !atProfile) {
        if (backStack.isNotEmpty()) backStack.removeAt(backStack.lastIndex)
        else selectTab(tabsState, keysState, scope, subTabs, pagerState, "profile", true)
    }
    // A plain one-slot array holds the keys from the previous run; writing to it does not trigger
    // recomposition.
    val lastKeys = remember { arrayOf(keys) }
    // Keep the pager on the same tab when the tab list changes
    LaunchedEffect(keys) {
        val previousKeys = lastKeys[0]
        lastKeys[0] = keys
        if (previousKeys != keys) {
            // currentPage still indexes the old list. The old key is found in the new list, or
            // else the profile page; at -1 the pager stays put. Example: [a, profile, b] on page 2
            // becomes [a, election, profile, b], so it scrolls to 3.
            val previousKey = previousKeys.getOrNull(pagerState.currentPage) ?: return@LaunchedEffect
            val index = keys.indexOf(previousKey).takeIf { it >= 0 }
                ?: keys.indexOf(resolveTabRoute("profile", tabs))
            if (index >= 0 && index != pagerState.currentPage) pagerState.scrollToPage(index)
        }
    }
    // These are reassigned after every composition so they capture current state. Both clear the
    // stack and animate to the tab.
    SideEffect {
        navigator.onHome = {
            backStack.clear()
            selectTab(tabsState, keysState, scope, subTabs, pagerState, "profile", true)
        }
        navigator.onTab = { key ->
            backStack.clear()
            selectTab(tabsState, keysState, scope, subTabs, pagerState, key, true)
        }
    }
    // Descendants reach the navigator through LocalTabNavigator.
    CompositionLocalProvider(LocalTabNavigator provides navigator) {
        MainTabsContent(vm, pagerState, keys, currentKey, tabs, scope, resolvedTab, listStates, backStack, subTabs)
    }
}

/**
 * Returns true and shows the profile tab, with the stack cleared and no animation, only for a
 * Profile screen whose userId equals the current user's id. Otherwise it returns false and the
 * caller handles the screen.
 */
fun openOwnProfile(
    vm: MainViewModel,
    backStack: SnapshotStateList<Screen>,
    tabs: State<List<TabItem>>,
    keys: State<List<String>>,
    scope: CoroutineScope,
    subTabs: SnapshotStateMap<String, String>,
    pagerState: PagerState,
    screen: Screen
): Boolean {
    if (screen is Screen.Profile) {
        if (screen.userId == vm.getState()?.user?.id) {
            backStack.clear()
            selectTab(tabs, keys, scope, subTabs, pagerState, "profile", false)
            return true
        }
    }
    return false
}

/**
 * Returns true once a scroll is launched. The scroll runs asynchronously, so the page may not have
 * changed yet. Returns false when the key has no route or its page is not among keys.
 */
fun selectTab(
    tabs: State<List<TabItem>>,
    keys: State<List<String>>,
    scope: CoroutineScope,
    subTabs: SnapshotStateMap<String, String>,
    pagerState: PagerState,
    key: String,
    animate: Boolean
): Boolean {
    val tabList = tabs.value
    val pageKey = resolveTabRoute(key, tabList)
    if (pageKey != null) {
        // The group's sub-tab is recorded before the index check, so it is updated even when no
        // scroll follows.
        TabLayouts.findTabIndex(key, tabList)?.group?.let { subTabs[it] = key }
        val index = keys.value.indexOf(pageKey)
        if (index >= 0) {
            scope.launch {
                if (animate) pagerState.animateScrollToPage(index) else pagerState.scrollToPage(index)
            }
            return true
        }
    }
    return false
}

@Composable
fun VehicleDialog(vm: MainViewModel, onDismiss: () -> Unit) {
    val strings = LocalStrings.current
    // With meta or state missing, nothing is shown. This early return sits before the remember
    // calls below.
    val meta = vm.getMeta() ?: return
    val state = vm.getState() ?: return
    val vehicle = meta.vehicles[state.vehicle.index]
    val scope = rememberCoroutineScope()
    val particles = remember {
        // Made once per dialog. The four random values fall in [0,1), [0,0.6), [0.35,0.75) and
        // [-60,60).
        List(70) { i ->
            ConfettiParticle(
                Random.nextFloat(),
                Random.nextFloat() * 0.6f,
                Random.nextFloat() * 0.4f + 0.35f,
                (Random.nextFloat() - 0.5f) * 120f,
                ConfettiColors[i % ConfettiColors.size]
            )
        }
    }
    // Unlike AnimatedDialog, this passes the state holder itself rather than its value. The
    // content reads it, so this function is not recomposed on every tick.
    val elapsed = remember { mutableLongStateOf(0L) }
    // Milliseconds since the dialog was first shown, advanced about once a frame (16 ms)
    LaunchedEffect(Unit) {
        val start = SystemClock.uptimeMillis()
        while (true) {
            delay(16)
            elapsed.longValue = SystemClock.uptimeMillis() - start
        }
    }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    ) {
        VehicleDialogContent(vehicle, particles, strings, scope, vm, onDismiss, elapsed)
    }
}

// ── App Root ──────────────────────────────────────────

@Composable
fun AppRoot(vm: MainViewModel) {
    // Recomputed on each recomposition, so a change of language, theme or events reaches
    // everything below.
    CompositionLocalProvider(
        LocalStrings provides stringsFor(vm.getLanguage()),
        LocalAbs provides vm::resolveUrl,
        LocalTheme provides vm.prefs.currentTheme(),
        LocalEvents provides vm.getEvents()
    ) {
        AppContent(vm)
    }
}

@Composable
fun ScreenContent(vm: MainViewModel, state: AppState?, screen: Screen) {
    val strings = LocalStrings.current
    // The when covers each Screen case. Garage and GarageEdit share one screen and differ only by
    // the edit flag, and only Extension receives state.
    when (screen) {
        is Screen.Profile -> ProfileScreen(vm, screen.userId, false)
        is Screen.Thread -> ThreadScreen(vm, screen.id)
        is Screen.Relations -> RelationsScreen(vm, screen.userId, screen.kind)
        Screen.Friends -> FriendsScreen(vm)
        Screen.Search -> SearchScreen(vm)
        Screen.Notifications -> NotificationsScreen(vm)
        Screen.Settings -> SettingsListScreen(vm)
        is Screen.SettingsSection -> SettingsSectionScreen(vm, screen.section)
        Screen.Garage -> GarageScreen(vm, false)
        Screen.GarageEdit -> GarageScreen(vm, true)
        Screen.Account -> AccountScreen(vm)
        Screen.Privacy -> PrivacyScreen(vm)
        is Screen.Group -> GroupScreen(vm, screen.id)
        is Screen.Chat -> ChatScreen(vm, screen.id)
        is Screen.Event -> EventScreen(vm, screen.id)
        Screen.Groups -> GroupsScreen(vm)
        Screen.Stats -> StatsScreen(vm)
        is Screen.Help -> HelpScreen(vm)
        is Screen.VehicleDetails -> VehicleDetailsScreen(vm, screen.id)
        Screen.Shop -> ShopScreen(vm)
        Screen.Wallet -> WalletScreen(vm)
        Screen.Leaderboard -> LeaderboardScreen(vm, true)
        is Screen.Extension -> ExtensionScreen(vm, state, screen.extension)
        Screen.StoryComposer -> StoryComposerScreen(vm)
        Screen.Recovery -> RecoveryPhraseScreen(vm)
        Screen.SignIn -> SignInScreen(vm)
    }
}

// ── Tab Bar ───────────────────────────────────────────

@Composable
fun TabBar(
    selected: String,
    keys: ArrayList<String>,
    tabs: ArrayList<TabItem>,
    state: AppState,
    modifier: Modifier,
    onSelect: (String) -> Unit
) {
    // Each key gets an equal-weight cell. A tap reports the key to onSelect with no ripple.
    Column(modifier.fillMaxWidth().background(ColorPalette.background, RectangleShape)) {
        // Top divider line
        Box(Modifier.fillMaxWidth().height(1.dp).background(ColorPalette.divider, RectangleShape))
        Row(
            Modifier.fillMaxWidth().navigationBarsPadding().height(TabBarHeight),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (key in keys) {
                val isSelected = key == selected
                Column(
                    Modifier.weight(1f)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onSelect(key) }
                        )
                        .padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The profile cell shows the user's card, dimmed to 0.55 when not selected.
                    if (key == "profile") {
                        Box(Modifier.alpha(if (isSelected) 1f else 0.55f).semantics { testTag = key }) {
                            UserCard(state.user, 24.dp)
                        }
                    } else if (key == "election") {
                        // The 24 dp box with unbounded content lets the 28 dp icon overflow
                        // without changing the cell's layout, keeping it in line with the 24 dp
                        // icons.
                        Box(Modifier.size(24.dp).wrapContentSize(unbounded = true), contentAlignment = Alignment.Center) {
                            val iconSize = 28.dp
                            AnimatedIcon("larper", iconSize, Modifier.semantics { testTag = "election" })
                        }
                    } else {
                        val groupId = TabLayouts.groupIdFromPage(key)
                        // Only hasNoTab items with a matching id count as groups. If there is
                        // none, the icon and badge come from the key itself.
                        val group = if (groupId != null) tabs.firstOrNull { it.hasNoTab && it.id == groupId } else null
                        Box(Modifier.semantics { testTag = key }) {
                            val icon = group?.icon ?: getTabIconName(state, key)
                            AppIcon(icon, 24.dp, alpha = if (isSelected) 1f else 0.4f)
                            // A group's badge sums the badges of all its tabs
                            val badge = group?.tabs?.sumOf { getUnreadCount(state, it) }
                                ?: getUnreadCount(state, key)
                            // The badge is a plain dot, whatever the count above zero.
                            if (badge > 0) {
                                Box(
                                    Modifier.align(Alignment.TopEnd).offset(4.dp, (-2).dp).size(8.dp)
                                        .background(ColorPalette.badge, RectangleShape)
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(6.dp))
                    // Selection indicator under the icon
                    Box(
                        Modifier.size(4.dp)
                            .background(if (isSelected) ColorPalette.accent else Color.Transparent, RectangleShape)
                    )
                }
            }
        }
    }
}

@Composable
fun UpdateRequiredScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val uriHandler = LocalUriHandler.current
    // Back presses are swallowed while an update is required
    BackHandler(enabled = true) {}
    // The empty clickable consumes taps so nothing underneath receives them.
    Box(
        Modifier.fillMaxSize().background(ColorPalette.background, RectangleShape)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
    ) {
        SceneBackground("dusk", Modifier.matchParentSize(), 160f, palette = paletteFor("motorroller"))
        AnimatedLogo("motorroller", 4f, Modifier.align(Alignment.BottomCenter).padding(bottom = 150.dp), loop = true)
        val sidePadding = 28.dp
        Column(
            Modifier.align(Alignment.TopCenter).statusBarsPadding()
                .padding(start = sidePadding, top = 72.dp, end = sidePadding),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            SectionLabel(strings.updateLabel.uppercase(), color = ColorPalette.muted)
            val gap = 10.dp
            Spacer(Modifier.height(gap))
            HeadlineText(strings.updateTitle, AppTextStyles.title, 40.sp, Modifier.fillMaxWidth())
            Spacer(Modifier.height(14.dp))
            Text(strings.updateMessage, textAlign = TextAlign.Center, style = AppTextStyles.body)
            Spacer(Modifier.height(26.dp))
            // Opens the URL from the view model through the platform URI handler.
            ActionButton(strings.updateButton, Modifier.width(280.dp), onClick = { uriHandler.openUri(vm.getUpdateUrl()) })
            Spacer(Modifier.height(gap))
            // The suffix is empty when meta, app or versionName is missing or empty. Otherwise an
            // arrow and "v" plus that name follow the built-in version text.
            val latest = vm.getMeta()?.app?.versionName
                ?.takeIf { it.isNotEmpty() }
                ?.let { "  \u2192  v$it" } ?: ""
            Text("v0.1.261118.2212$latest", style = AppTextStyles.caption.copy(fontSize = 12.sp))
        }
    }
}
