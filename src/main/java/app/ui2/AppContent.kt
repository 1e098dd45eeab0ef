package app.ui2

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import app.icons.AnimatedLogo
import kotlin.math.sin
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.main.MainViewModel
import app.main.ToastMessage
import com.sybenix.app.data.TabItem
import com.sybenix.app.data.Vehicle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the session shows: the update screen while one is required, else the screen the session stands at, and its last message. */
@Composable
fun AppContent(vm: MainViewModel) {
    if (vm.blockingUpdate.value) {
        UpdateRequiredScreen(vm)
        return
    }
    Box(Modifier.fillMaxSize().background(ColorPalette.background)) {
        AnimatedContent(vm.screen, label = "screen") { screen ->
            ScreenContentRouter(vm, this, screen)
        }
        renderCallScreen(vm)
        val message = vm.message.value
        if (message != null) {
            ToastBanner(ToastMessage(message.first, message.second, vm.messageCount.longValue), Modifier.align(Alignment.TopCenter).statusBarsPadding())
        }
    }
}

/** The last message for 2.6 seconds ([flashMessageJob]); errors on their own colour. */
@Composable
fun ToastBanner(message: ToastMessage?, modifier: Modifier) {
    val visible = remember { mutableStateOf(false) }
    LaunchedEffect(message) { flashMessageJob(message, visible) }
    if (!visible.value || message == null) return
    Box(
        modifier.padding(16.dp).fillMaxWidth()
            .background(if (message.error) ColorPalette.negative else ColorPalette.surfaceHigh, RoundedCornerShape(14.dp))
            .padding(16.dp, 11.dp)
    ) {
        Text(message.text, style = AppTextStyles.body)
    }
}

/** The pages of the main tabs over the tab bar, and the stacked screens over both. */
@Composable
fun MainTabsContent(
    vm: MainViewModel,
    pagerState: PagerState,
    keys: List<String>,
    currentKey: String,
    tabs: ArrayList<TabItem>,
    scope: CoroutineScope,
    resolvedTab: String?,
    listStates: Map<String, LazyListState>,
    backStack: SnapshotStateList<Screen>,
    subTabs: SnapshotStateMap<String, String>,
) {
    val state = vm.getState() ?: return
    val lists = LinkedHashMap(listStates)
    Box(Modifier.fillMaxSize().background(ColorPalette.background)) {
        Column(Modifier.fillMaxSize()) {
            HorizontalPager(pagerState, Modifier.weight(1f).fillMaxWidth(), key = { keys.getOrElse(it) { it } }) { page ->
                val key = keys.getOrElse(page) { return@HorizontalPager }
                val active = backStack.isEmpty() && page == pagerState.currentPage
                // The election page, a tab group (its strip and its picked tab) or one tab.
                CompositionLocalProvider(LocalTabActive provides active) { ScreenContent3(key, vm, tabs, state, lists, active, subTabs, scope) }
            }
            TabBar(currentKey, ArrayList(keys), tabs, state, Modifier) { key ->
                backStack.clear()
                val index = keys.indexOf(key)
                if (index >= 0) scope.launch { pagerState.animateScrollToPage(index) }
            }
        }
        backStack.lastOrNull()?.let { screen ->
            Box(Modifier.fillMaxSize().background(ColorPalette.background)) {
                ScreenContent(vm, state, screen)
            }
        }
        // A trigger that reached the next vehicle celebrates it over the tabs.
        if (vm.vehicleDialog.value) VehicleDialog(vm) { vm.vehicleDialog.value = false }
        // A trigger that crossed the hyperspace threshold celebrates it over the tabs.
        if (vm.hyperspaceDialog.value) AnimatedDialog(vm) { vm.hyperspaceDialog.value = false }
        // The story viewer opens over the tabs and their stacked screens.
        StoryViewerHost(vm)
    }
}

/** The animated dialog's card: the hyperspace jump ([HeroBannerContent]) at [seconds]. */
@Composable
fun AnimatedDialogContent(seconds: Float, vm: MainViewModel, strings: AppStrings, scope: CoroutineScope, onDismiss: () -> Unit) =
    HeroBannerContent(seconds, vm, strings, scope, onDismiss)()

/** The new vehicle's card under falling confetti ([particles] move with [elapsed]), a button that posts it as a milestone and one that closes it. */
@Composable
fun VehicleDialogContent(
    vehicle: Vehicle,
    particles: List<ConfettiParticle>,
    strings: AppStrings,
    scope: CoroutineScope,
    vm: MainViewModel,
    onDismiss: () -> Unit,
    elapsed: MutableLongState,
) {
    Box(Modifier.background(ColorPalette.surface, RoundedCornerShape(24.dp)).padding(24.dp)) {
        Canvas(Modifier.matchParentSize()) {
            val t = elapsed.longValue / 1000f
            for (p in particles) {
                val y = ((p.y + p.speed * t) % 1f) * size.height
                val x = p.x * size.width + sin(t * 3f + p.sway) * 12f
                drawRect(p.color, Offset(x, y), Size(8f, 8f))
            }
        }
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            AnimatedLogo(vehicle.key, 4f)
            Text(vehicle.label, style = AppTextStyles.title)
            // The new vehicle can be posted to the feed as a milestone; posted, the dialog closes.
            ActionButton(strings.postMilestone(), Modifier.fillMaxWidth()) {
                scope.launch { MilestoneSubmitter(vm, strings, { vm.postCount.value++; onDismiss() }, vehicle).submit() }
            }
            ActionButton(strings.closeLabel(), Modifier.fillMaxWidth(), variant = ButtonVariant.Secondary, onClick = onDismiss)
        }
    }
}
