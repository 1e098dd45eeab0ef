/*
 * Packs many different UI callbacks into one zero-argument function. Each secondary constructor
 * decides which captured object goes into owner, receiver, payload and state. invoke switches on
 * caseIndex and casts those four slots back to the types that branch expects. Most branches either
 * launch a suspend job on a captured CoroutineScope or write Compose MutableState directly. A
 * caseIndex must be paired with a constructor whose slot layout matches its branch; a mismatch
 * shows up only as a ClassCastException when the callback fires.
 */
package app.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.call.TabLayouts
import app.core.MiscHelpers
import app.main.EventUndoJob
import app.main.MainViewModel
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Event
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import com.sybenix.app.data.RuleDetail
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.TabItem
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A single UI action. [caseIndex] selects which action runs; the meaning of the
 * captured values ([owner], [receiver], [payload], [state]) depends on the case.
 */
class ConversationActionHandler(
    val owner: Any?,
    val receiver: Any?,
    val payload: Any?,
    val state: Any?,
    val caseIndex: Int,
) : Function0<Unit> {

    /**
     * Puts the view model in owner and the scope in receiver, and leaves the case to the caller;
     * branches 1, 4, 8 and 9 read this layout.
     */
    constructor(scope: CoroutineScope, vm: MainViewModel, value: Any?, target: Any?, index: Int) : this(
        owner = vm,
        receiver = scope,
        payload = value,
        state = target,
        caseIndex = index,
    )

    /**
     * Fixed to case 5, where payload holds the username text and state holds the saving flag.
     */
    constructor(scope: CoroutineScope, saving: MutableState<*>, username: MutableState<*>, vm: MainViewModel) : this(
        owner = vm,
        receiver = scope,
        payload = username,
        state = saving,
        caseIndex = 5,
    )

    /**
     * Fixed to case 10, where the conversation id in state is the text that gets copied.
     */
    constructor(context: Context, strings: MessageStrings, conversationId: String, vm: MainViewModel) : this(
        owner = vm,
        receiver = strings,
        payload = context,
        state = conversationId,
        caseIndex = 10,
    )

    /**
     * Generic layout with the toggle state in state; any case that casts owner, receiver and
     * payload to its own types can use it.
     */
    constructor(value: Any?, toggle: MutableState<*>, target: Any?, extra: Any?, index: Int) : this(
        owner = value,
        receiver = target,
        payload = extra,
        state = toggle,
        caseIndex = index,
    )

    /**
     * Same slot layout as the constructor above, with the input state in payload; only the
     * parameter order differs.
     */
    constructor(value: Any?, target: Any?, toggle: MutableState<*>, input: MutableState<*>, index: Int) : this(
        owner = value,
        receiver = target,
        payload = input,
        state = toggle,
        caseIndex = index,
    )

    /**
     * Fixed to case 13, which has no branch of its own and runs the else branch that adds a tab.
     */
    constructor(strings: MessageStrings, vm: MainViewModel, tabs: MutableState<*>, selectedTab: MutableState<*>) : this(
        owner = vm,
        receiver = strings,
        payload = selectedTab,
        state = tabs,
        caseIndex = 13,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Any index outside 0 to 12 reaches the else branch.
        when (caseIndex) {
            0 -> {
                val vm = owner as MainViewModel
                // The offline check comes first, so when offline only the message is shown. When
                // online, the function in the holder's state runs only if the state flag is false.
                if (!vm.isOnline()) {
                    vm.showMessage((receiver as MessageStrings).offlineMessage(), true)
                } else if (!((state as MutableState<*>).value as Boolean)) {
                    ((payload as StateHolder2<*>).state as Function0<Unit>).invoke()
                }
            }
            1 -> {
                val detail = payload as RuleDetail
                val listState = state as H0.g0_2
                val vm = owner as MainViewModel
                (receiver as CoroutineScope).launch {
                    // Launched on the captured scope, so the delete job lives only as long as that
                    // scope.
                    RuleDeleter(vm, detail, listState)()
                }
            }
            2 -> {
                val syncing = state as MutableState<Boolean>
                // Works in two steps: a first call only sets the flag, and a call while it is
                // already true launches the job. This branch never clears the flag.
                if (!syncing.value) {
                    syncing.value = true
                } else {
                    val onResult = receiver as Function1<Post, *>
                    val action = payload as Function0<Unit>
                    (owner as CoroutineScope).launch {
                        ConditionalInvoker(onResult, action)()
                    }
                }
            }
            // The dialog flag is cleared before the input is read, so the dialog closes even if
            // the callback throws.
            3 -> {
                (state as MutableState<Boolean>).value = false
                val days = (receiver as MutableState<String>).value
                // Text that is empty or not a number becomes 0, and the result is clamped to
                // 0..365: "500" gives 365, "-3" gives 0 and "abc" gives 0.
                val value =
                    days.toIntOrNull()
                        ?: 0
                val clamped = value.coerceIn(0, 365)
                val minutes = payload as MutableState<String>
                val callback = owner as Function2<Any?, Any?, Unit>
                // Only the days value is parsed; the minutes text is passed to the callback as it
                // stands.
                callback.invoke(Integer.valueOf(clamped), minutes.value)
            }
            4 -> {
                val post = payload as Post
                val onResult = state as Function1<Any?, Unit>
                val vm = owner as MainViewModel
                (receiver as CoroutineScope).launch {
                    LikePostCoroutine(vm, post, onResult)()
                }
            }
            5 -> {
                val saving = state as MutableState<Boolean>
                // Ignores the call while a save is running. Otherwise it saves only names of three
                // or more characters. saving is set before the launch, so a second click before
                // the job starts is also ignored. The same state is handed to SaveUsernameJob.
                if (!saving.value) {
                    val username = payload as MutableState<String>
                    if (username.value.length >= 3) {
                        saving.value = true
                        val vm = owner as MainViewModel
                        (receiver as CoroutineScope).launch {
                            SaveUsernameJob(vm, username, saving)()
                        }
                    }
                }
            }
            6 -> {
                val vm = owner as MainViewModel
                val event = receiver as Event
                val onUndone = payload as Function0<Unit>
                // Launched in viewModelScope rather than a captured scope, so the undo job lasts
                // as long as the view model. The state callback below runs at once, without
                // waiting for the job.
                vm.viewModelScope.launch {
                    EventUndoJob(event, vm, onUndone)()
                }
                (state as Function0<Unit>).invoke()
            }
            7 -> {
                // Replace the typed query at the end of the text with the chosen user's name.
                val text = M6.m_2.y0((payload as String).length, receiver as String)
                val user = state as UserCard
                val onTextChange = owner as Function1<Any?, Unit>
                // A space is added after the username so the user can keep typing straight away.
                onTextChange.invoke(text + user.username + " ")
            }
            8 -> {
                val item = payload as CommentItem
                val onResult = state as Function1<*, *>
                val vm = owner as MainViewModel
                (receiver as CoroutineScope).launch {
                    CommentLikeAction(vm, item, onResult)()
                }
            }
            9 -> {
                val profile = payload as Profile
                val actions = state as ActionSet
                val vm = owner as MainViewModel
                (receiver as CoroutineScope).launch {
                    CreateDirectConversation(vm, profile, actions)()
                }
            }
            10 -> {
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                val clipboard = (payload as Context).getSystemService("clipboard") as ClipboardManager
                val strings = receiver as MessageStrings
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        strings.clipLabel(),
                        state as String
                    )
                )
                (owner as MainViewModel).showMessage(strings.copiedMessage(), false)
            }
            11 -> {
                // With no row, the primary action is called with NoStoryRow instead of a row being
                // selected.
                val row = owner as StoryRow?
                if (row != null) {
                    StoryScreens.selectRow(
                        state as MutableState<*>,
                        payload as H0.g0_2,
                        row,
                    )
                } else {
                    ((receiver as ActionSet).onPrimary as Function1<Any?, *>).invoke(NoStoryRow)
                }
            }
            12 -> {
                val tabsState = state as MutableState<List<TabItem>>
                val tabs = tabsState.value
                val tab = receiver as TabItem
                // The new tab list is built by TabLayouts.addTab from the owner string, the chosen
                // tab's id and the current list. The payload state is then set to null.
                G6.a.r(tabsState, TabLayouts.addTab(owner as String, tab.id, tabs))
                (payload as MutableState<String?>).value = null
            }
            else -> {
                val tabsState = state as MutableState<List<TabItem>>
                val tabs = tabsState.value
                var count = 0
                // Counts only tabs for which hasNoTab() is true; with two such tabs the label
                // comes from newTabName(3).
                if (tabs.isNotEmpty()) {
                    val iterator = tabs.iterator()
                    while (iterator.hasNext()) {
                        val nextTab = iterator.next() as TabItem
                        if (nextTab.hasNoTab()) {
                            count++
                            if (count < 0) {
                                throw ArithmeticException("Count overflow has happened.")
                            }
                        }
                    }
                }
                val count2 = count + 1
                val strings = receiver as MessageStrings
                val defaultLabel = strings.newTabName(count2)
                var newTabs: List<TabItem>? = null
                // Lists of five or more tabs get no new tab, which leaves newTabs null.
                if (tabs.size < 5) {
                    // Find the first free "g<n>" id.
                    var index = 1
                    while (true) {
                        // For an empty list the loop stops at once, so the first id uses index 1.
                        if (!tabs.isNotEmpty()) break
                        var found = false
                        val iterator2 = tabs.iterator()
                        while (iterator2.hasNext()) {
                            val tabX = iterator2.next() as TabItem
                            // Only tabs for which hasNoTab() is true are checked for a clash. For
                            // example, with such tabs g1 and g2 the loop stops at index 3.
                            if (tabX.hasNoTab()) {
                                val candidateId = MiscHelpers.concatWithInt(index, "g")
                                if (tabX.id == candidateId) {
                                    found = true
                                    break
                                }
                            }
                        }
                        if (!found) break
                        index++
                    }
                    newTabs = tabs + TabItem(
                        kind = 1,
                        color = null,
                        id = MiscHelpers.concatWithInt(index, "g"),
                        label = defaultLabel,
                    )
                }
                // A null list here means the five-tab limit was reached.
                if (newTabs == null) {
                    (owner as MainViewModel).showMessage(strings.defaultTabName(), false)
                } else {
                    // The list is replaced rather than changed in place, so observers of the state
                    // see the change, and the new tab becomes the selected one.
                    tabsState.value = newTabs
                    (payload as MutableState<String>).value = newTabs.last().id
                }
            }
        }
    }
}
