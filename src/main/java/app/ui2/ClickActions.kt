/*
 * Packs one click handler into a single callable: a kind code picks the action, and three untyped
 * slots, first, second and third, carry what it needs, each cast back to its real type inside
 * invoke. The two typed constructors fix kind 13 and kind 4 and place their arguments in set
 * slots, while the general one takes slots and kind as given. Actions either update Compose states
 * and lists directly or launch a suspend job on a scope passed in a slot. A slot holding the wrong
 * type fails with ClassCastException only when invoked, so the slot order for each kind must match
 * its branch in invoke.
 */
package app.ui2

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import app.common.ContextActions
import app.core.FeatureState
import app.core.FeatureSwitch
import app.main.MainViewModel
import com.sybenix.app.data.AppState
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Event
import com.sybenix.app.data.Share
import com.sybenix.app.data.Song
import com.sybenix.app.data.TabItem
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClickActions : () -> Unit {
    val kind: Int
    val third: Any?
    val first: Any?
    val second: Any?

    constructor(onDone: () -> Unit, navigate: (Any) -> Unit, card: UserCard) {
        kind = 13
        third = onDone
        first = navigate
        second = card
    }

    constructor(share: Share, scope: CoroutineScope, viewModel: MainViewModel) {
        kind = 4
        first = share
        third = scope
        second = viewModel
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any kind outside 0 to 19 falls through to the tab-removal branch at the end.
        when (kind) {
            0 -> {
                val viewModel = second as MainViewModel
                val onDone = third as () -> Unit
                (first as CoroutineScope).launch { syncJob(viewModel, onDone) }
            }
            1 -> {
                if ((first as FeatureState).ready) {
                    FeatureSwitch.setEnabled(true)
                } else {
                    val action = ContextActions(9, third as Context)
                    (second as (Boolean, Any) -> Unit).invoke(true, action)
                }
            }
            2 -> {
                val context = first as Context
                val manager = context.getSystemService("clipboard") as ClipboardManager
                (third as MutableState<Boolean>).value = false
                val primaryClip = manager.primaryClip
                if (primaryClip != null) {
                    // Only clip items carrying a URI are kept, and URIs for which importUri
                    // returns null are dropped as well.
                    val uris = (0 until primaryClip.itemCount).mapNotNull { index ->
                        primaryClip.getItemAt(index).uri
                    }
                    val imported = uris.mapNotNull { uri -> importUri(context, uri) }
                    // With 7 attachments already present and 5 imports, take(3) adds only the
                    // first 3.
                    val attachments = second as MutableList<AttachmentItem>
                    // The list holds at most 10 attachments.
                    attachments.addAll(
                        imported.take(10 - attachments.size).map { uri: Uri -> AttachmentItem(false, uri) }
                    )
                }
            }
            3 -> {
                (second as MutableState<Boolean>).value = false
                val target = third as h0.e_2
                (first as CoroutineScope).launch { collapseJob(target) }
            }
            4 -> {
                val id = (first as Share).id
                // A share without an id does nothing; otherwise the id is converted with toInt
                // before the job is launched.
                if (id != null) {
                    val shareId = id.toInt()
                    val viewModel = second as MainViewModel
                    (third as CoroutineScope).launch { openShareJob(viewModel, shareId) }
                }
            }
            5 -> {
                // The callback in third runs through CompletionActions once the hideSheetJob
                // coroutine completes, not right after the launch.
                val sheet = second as D0.L0_2
                (first as CoroutineScope).launch { hideSheetJob(sheet) }
                    .invokeOnCompletion(CompletionActions(0, third as () -> Unit))
            }
            6 -> {
                (second as MutableState<Boolean>).value = false
                (third as MutableState<String?>).value = "banner"
                (first as BannerCallbacks).onClick.invoke()
            }
            7 -> {
                (third as MutableState<Any?>).value = null
                (first as NavActions).navigate.invoke(UserScreen((second as UserCard).id))
            }
            8 -> {
                (first as MutableList<PendingItem>).remove(second as PendingItem)
                (third as MutableState<Any?>).value = null
            }
            9 -> {
                val viewModel = second as MainViewModel
                val refreshKey = third as MutableIntState
                (first as CoroutineScope).launch { reloadJob(viewModel, refreshKey) }
            }
            10 -> {
                (first as MutableState<Boolean>).value = false
                // The pending value is cleared before the callback receives it, so a second click
                // finds null and calls nothing.
                val pending = second as MutableState<String?>
                val value = pending.value
                if (value != null) {
                    pending.value = null
                    (third as (String) -> Unit).invoke(value)
                }
            }
            11 -> {
                (third as MutableState<Boolean>).value = false
                (first as (Any?) -> Unit).invoke(second)
            }
            12 -> {
                val uriHandler = first as UriHandler
                val viewModel = second as MainViewModel
                val serverUrl = third as State<String>
                // runCatching discards any exception thrown while building or opening the link, so
                // such a click simply has no effect.
                runCatching {
                    val value = if (viewModel.usesCustomServer) {
                        serverUrl.value
                    } else {
                        viewModel.api.baseUrl
                    }
                    // Trimming trailing slashes leaves exactly one separator: a base of "srv/"
                    // gives "srv/terms", the same as "srv".
                    uriHandler.openUri(value.trimEnd('/') + "/terms")
                }
            }
            // Unlike kind 7, the callback in third runs first, and only then is the user screen
            // passed to the navigate function in first.
            13 -> {
                (third as () -> Unit).invoke()
                (first as (Any) -> Unit).invoke(UserScreen((second as UserCard).id))
            }
            14 -> {
                val item = first as CommentItem
                // A press on a comment that is not deletable is ignored, with no haptic feedback
                // either.
                if (item.deletable) {
                    (second as View).performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                    (third as (Int?) -> Unit).invoke(item.id)
                }
            }
            15 -> {
                (third as MutableState<Any?>).value = null
                (first as (Song) -> Unit).invoke(second as Song)
            }
            16 -> {
                val holder = first as EventListState
                val viewModel = second as MainViewModel
                val removed = third as Event
                val state = viewModel.appState
                // Without an app state the list stays as it is, and even the removed event is
                // kept.
                if (state != null) {
                    val events = holder.events.value
                    val vehicleIds = viewModel.meta?.vehicles?.map { vehicle -> vehicle.id } ?: emptyList()
                    // Milestone events survive only for the first extraVehicles + 1 vehicles in
                    // meta order: with extraVehicles 1 and vehicles a, b, c, only milestones of a
                    // and b stay, and if meta or its vehicles are null, every milestone is
                    // dropped.
                    val allowed = vehicleIds.take(state.limits.extraVehicles + 1).toSet()
                    // Apart from the milestone rule, every event whose id equals the removed
                    // event's id is filtered out.
                    holder.events.value = events.filter { event ->
                        event.id != removed.id &&
                            (event.type != "milestone" || allowed.contains(event.vehicleId))
                    }
                }
            }
            17 -> {
                // Here completion sets the boolean state in third through StateActions with code
                // 10 once closeSheetJob finishes.
                val sheet = second as D0.L0_2
                (first as CoroutineScope).launch { closeSheetJob(sheet) }
                    .invokeOnCompletion(StateActions(third as MutableState<Boolean>, 10))
            }
            18 -> {
                val follow = (first as AppState).settings.decayFollow
                var target: Any? = null
                // With no follow set, second gets DecayFollowOff and third is set to null;
                // otherwise only third changes.
                if (follow == null) {
                    (second as MutableState<Any?>).value = DecayFollowOff
                } else {
                    val groupId = follow.groupId
                    // A group follow needs a non-null groupId; a group type without one falls back
                    // to a user follow keyed by userName, or by userId when the name is null.
                    target = if (follow.type == "group" && groupId != null) {
                        FollowGroup(groupId)
                    } else {
                        FollowUser(follow.userName ?: follow.userId)
                    }
                }
                (third as MutableState<Any?>).value = target
            }
            19 -> {
                val key = first as String
                val navigate = (second as NavActions).navigate
                // Only "report" and "news" are special; every other key is opened as a LinkScreen
                // built from the key itself.
                if (key == "report") {
                    navigate.invoke(ReportScreen)
                } else if (key == "news") {
                    (third as MutableState<Boolean>).value = true
                } else {
                    navigate.invoke(LinkScreen(key))
                }
            }
            else -> {
                val tabs = second as MutableState<List<TabItem>>
                val layout = tabs.value
                val item = first as TabItem
                val id = item.id
                val updated = ArrayList<TabItem>()
                // The layout is rebuilt in order: a removable tab with the matching id is replaced
                // by a fresh profile tab if it has the profile tag, or dropped otherwise, while
                // every other tab, including a non-removable one with that id, is copied
                // unchanged.
                for (tab in layout) {
                    updated.addAll(
                        if (tab.isRemovable() && tab.id == id) {
                            if (tab.tags.contains("profile")) listOf(TabItem("profile")) else emptyList()
                        } else {
                            listOf(tab)
                        }
                    )
                }
                tabs.value = updated
                val selected = third as MutableState<String?>
                // The selection is cleared whenever it equals the id, even when no tab was
                // actually removed.
                if (selected.value == id) {
                    selected.value = null
                }
            }
        }
    }
}
