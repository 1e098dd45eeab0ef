/*
 * Packs the arguments for one of several lazy-list, lazy-grid or callback bodies into a single
 * Function1 whose branch is chosen by the integer kind. The private constructor holds five untyped
 * slots. Each secondary constructor places its typed arguments into those slots, and invoke casts
 * them back by position for the current kind. Most branches append items to the scope they
 * receive, while kinds 3 and 5 take a Song or Conversation and launch a coroutine. Slot order must
 * agree between constructor and branch, because a mismatch shows up as a ClassCastException at
 * invoke time or later, never at construction.
 */
package app.ui2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.AppState
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Song
import com.sybenix.app.data.Story
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContentBuilder private constructor(
    private val kind: Int,
    private val strings: AppStrings,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) : Function1<Any?, Unit> {

    /**
     * Fixed to kind 5: pending goes to first, scope to second, showInfo to third, vm to fourth and
     * state to fifth, matching the casts in branch 5.
     */
    constructor(scope: CoroutineScope, showInfo: MutableState<Boolean>, vm: MainViewModel, pending: ArrayList<*>, strings: AppStrings, state: MutableState<*>) :
        this(5, strings, pending, scope, showInfo, vm, state)

    /**
     * The caller chooses kind; scope lands in the second slot, which is where branch 2 and the
     * else branch read their CoroutineScope.
     */
    constructor(first: Any?, scope: CoroutineScope, third: Any?, fourth: Any?, strings: AppStrings, fifth: Any?, kind: Int) :
        this(kind, strings, first, scope, third, fourth, fifth)

    constructor(first: Any?, second: Any?, navigator: Navigator, strings: AppStrings, fourth: MutableState<*>, fifth: MutableState<*>, kind: Int) :
        this(kind, strings, first, second, navigator, fourth, fifth)

    constructor(first: Any?, second: Any?, strings: AppStrings, third: Any?, fourth: Any?, fifth: Any?, kind: Int) :
        this(kind, strings, first, second, third, fourth, fifth)

    /**
     * Fixed to kind 0, with a reordering: inviteUrl is stored third, ccOn fourth and onInvite
     * fifth.
     */
    constructor(users: ArrayList<UserCard>, strings: AppStrings, meId: String, ccOn: Boolean, onInvite: (String) -> Unit, inviteUrl: String?) :
        this(0, strings, users, meId, inviteUrl, ccOn, onInvite)

    constructor(vm: MainViewModel, strings: AppStrings, firstSheet: MutableState<*>, secondSheet: MutableState<*>, thirdSheet: MutableState<*>, fourthSheet: MutableState<*>) :
        this(7, strings, vm, firstSheet, secondSheet, thirdSheet, fourthSheet)

    /**
     * Any kind outside 0 to 8 takes the else branch.
     */
    override fun invoke(it: Any?) { when (kind) {
        0 -> { val gs = it as LazyGridScope; val users = first as ArrayList<UserCard>; val onInvite = fifth as (String) -> Unit; val inviteUrl = third as String?; val meId = second as String; val ccOn = fourth as Boolean
            // Every user becomes one cell spanning 10 columns, and the card receives the whole
            // list plus its index rather than the element.
            gs.items(users.size, span = { GridItemSpan(10) }, itemContent = { i -> CommunityCard(users, i, strings, meId, ccOn, onInvite, inviteUrl) })
        }
        1 -> { val ls = it as LazyListScope; val msgs = first as List<DirectMsg>; val scope = third as CoroutineScope; val state = fifth as MutableState<*>; val nav = second as Navigator; val vm = fourth as MainViewModel
            // Keys come from msg.id, so ids must be unique within msgs, or the lazy list rejects
            // them.
            ls.items(msgs, key = { msg -> msg.id }) { msg -> SearchResultCard(msg, nav, strings, scope, vm, state) }
        }
        2 -> { val ls = it as LazyListScope; val msgs = first as List<ThreadMsg>; val scope = second as CoroutineScope; val others = third as List<*>; val state = fifth as MutableState<*>; val vm = fourth as MainViewModel
            ls.items(msgs, key = { msg -> msg.id }) { msg -> GroupSearchCard(msg, scope, others, vm, strings, state) }
        }
        // Returns at once; the preview runs in the scope taken from the first slot.
        3 -> { val song = it as Song; val currentSong = fourth as MutableState<*>; val previewState = fifth as MutableState<*>; val vm = second as MainViewModel; val context = third as Context
            (first as CoroutineScope).launch { playSongPreview(vm, song, strings, context, currentSong, previewState) }
        }
        4 -> { val ls = it as LazyListScope; val vm = second as MainViewModel
            ls.item(key = "stories") { StorySeedList(vm) }
            val nav = third as Navigator
            ls.item { LastPostsHeader(nav, strings) }
            val posts = first as List<Post>
            val loading = fourth as MutableState<Boolean>
            // The offline row wins when posts is empty and loading has finished; otherwise the
            // empty row needs the fifth state's number to be at least 0. Example: online, no
            // posts, not loading, value -1 gives neither row.
            if (posts.isEmpty() && !loading.value && !vm.isOnline) { ls.item { NoCachedMessages() } }
            else if (posts.isEmpty() && !loading.value && ((fifth as MutableState<*>).value as Number).toInt() >= 0) { ls.item { EmptyFbRow(strings) } }
            ls.items(posts, key = { post -> post.id }) { post -> PostItemRow(post, vm, posts) }
        }
        5 -> { val conversation = it as Conversation
            (third as MutableState<Boolean>).value = false
            val pending = first as ArrayList<*>; val state = fifth as MutableState<*>; val vm = fourth as MainViewModel
            (second as CoroutineScope).launch { submitRules(vm, conversation, pending, strings, state) }
        }
        6 -> { val ls = it as LazyListScope
            if ((first as AppState).user.isAdmin) { val openDonate = third as MutableState<Boolean>; val canDonate = fourth as MutableState<Boolean>
                ls.item { AdminDonateReqSheet(strings, openDonate, canDonate) }
            }
            // A null client state is not equal to ClientState.Off, so the gift card is still added
            // and receives null.
            val clientState = second as ClientState?
            if (clientState != ClientState.Off) { val nav = fifth as Navigator
                ls.item { VirtualGiftCard(clientState, strings, nav) }
            }
        }
        7 -> { val ls = it as LazyListScope
            val moreOpen = second as MutableState<Any?>
            // The three sheets are always added, tagged 3, 4 and 5; tag 6 follows only when signed
            // in.
            ls.item { ExtensionHostSheet(strings, moreOpen, 3) }
            val gridOpen = third as MutableState<Any?>
            ls.item { ExtensionHostSheet(strings, gridOpen, 4) }
            val handleSel = fourth as MutableState<Any?>
            ls.item { ExtensionHostSheet(strings, handleSel, 5) }
            if ((first as MainViewModel).isSignedIn) { val extraOpen = fifth as MutableState<Any?>
                ls.item { ExtensionHostSheet(strings, extraOpen, 6) }
            }
        }
        8 -> { val ls = it as LazyListScope; val me = first as UserCard; val stories = fourth as MutableState<List<StoryRow>>; val myRow = second as StoryRow; val nav = third as Navigator; val selected = fifth as MutableIntState
            ls.item(key = "me") { Diary(me, myRow, nav, strings, stories, selected) }
            // stories.value is read once here, so the rows reflect the list as it was at invoke
            // time. The current user's row is keyed "me" and is filtered out here so that it
            // appears only once.
            val others = stories.value.filter { row -> !row.user.isMe }
            ls.items(others, key = { row -> row.user.id }) { row -> StoryItemRow(row, stories, selected) }
        }
        else -> { val ls = it as LazyListScope; val stories = (first as MutableState<List<Story>>).value; val scope = second as CoroutineScope; val current = fourth as Story; val onClose = fifth as () -> Unit; val vm = third as MainViewModel
            ls.items(stories, key = { story -> story.id }) { story -> StoryPagerRow(story, scope, vm, current, strings, onClose) }
        }
    } }
}
