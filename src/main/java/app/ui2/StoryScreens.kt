/*
 * Compose screens for stories and highlights: the tray of story avatars, a full-screen viewer, the
 * profile highlight row, and the sheets that create, extend, list viewers of and share them.
 * Tapping a tray avatar or fetching a story by id stores a StoryViewerState in the shared
 * storyViewer value. StoryViewerHost shows a viewer whenever that value is set, and on close it
 * clears the value and runs the state's onClosed. Inside the viewer, a row index and a story index
 * pick the current story from a per-row copy of the story lists; a timer fills the progress bar,
 * and advanceStory moves on or closes. The loading effects are keyed on storiesVersion and on
 * local reload counters, so bumping either one refetches.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.main.MainViewModel
import app.icons.AppIcon
import app.call.ApiException
import app.nav.LocalTabNavigator
import androidx.compose.ui.text.input.ImeAction
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.Story
import com.sybenix.app.data.StoryResponse
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.math.max

/**
 * Four-stop gradient; linearGradient's default start and end run corner to corner across the
 * painted box. StoryAvatar paints it behind avatars whose row still has unseen stories.
 */
val gradientBrush = Brush.linearGradient(
    listOf(
        Color(0xFFFFCD75),
        Color(0xFFEF7D57),
        Color(0xFFB13E53),
        Color(0xFFA77BFF),
    ),
)

/**
 * Fixed quick-reaction strings. Tapping one sends it as the whole reply text through
 * submitComment, the same path that typed replies take.
 */
val reactionEmojis = listOf("\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDD25", "\uD83D\uDC4F")

@Composable
fun HighlightCover(vm: MainViewModel, highlight: Highlight, size: Dp = 62.dp) {
    // Two nested circles. The outer box is size + 4dp, filled with the border colour and padded
    // 2dp, so a 2dp ring shows. The inner circle adds a 2dp background-coloured border, which
    // leaves a gap between ring and cover. At the default 62dp the cover is 66dp across, the same
    // as the "+" tile in ProfileHighlights.
    Box(Modifier.size(size + 4.dp).background(ColorPalette.border, CircleShape).padding(2.dp)) {
        Box(
            Modifier.fillMaxSize().clip(CircleShape).background(ColorPalette.surface, RectangleShape)
                .border(2.dp, ColorPalette.background, CircleShape),
        ) {
            val cover = highlight.cover
            // Without a cover, the inner circle stays a plain surface-coloured disc.
            if (cover != null) {
                RemoteImage(vm.resolveUrl(cover), Modifier.fillMaxSize())
            }
        }
    }
}

@Composable
fun AddToHighlightSheet(vm: MainViewModel, story: Story, onDismiss: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    // Starts empty, so the sheet shows only the name field and button until loadMyHighlights
    // returns. The effect key never changes, so the list loads once per sheet.
    val highlights = remember { mutableStateOf(emptyList<Highlight>()) }
    val name = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        highlights.value = vm.loadMyHighlights()
    }
    BottomSheet(onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            for (highlight in highlights.value) {
                Row(
                    Modifier.fillMaxWidth().clickable {
                        // The sheet closes only after addStoryToHighlight returns inside the
                        // launched coroutine.
                        scope.launch {
                            vm.addStoryToHighlight(highlight, story.id)
                            onDismiss()
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    HighlightCover(vm, highlight)
                    Spacer(Modifier.width(12.dp))
                    Text(highlight.title.orEmpty(), style = AppTextStyles.body.copy(color = Color.White))
                }
            }
            // Shared by the keyboard's send action and the button. The title is trimmed and a
            // blank one is ignored, so "  " creates nothing. The new highlight starts with just
            // this story.
            val create = {
                val title = name.value.trim()
                if (title.isNotEmpty()) {
                    scope.launch {
                        vm.createHighlight(title, listOf(story.id))
                        onDismiss()
                    }
                }
            }
            TextInputField(
                name.value,
                { name.value = it },
                placeholder = strings.highlightName,
                imeAction = ImeAction.Send,
                onImeAction = { create() },
            )
            ActionButton(strings.create, Modifier.fillMaxWidth(), ButtonVariant.Ghost) { create() }
        }
    }
}

@Composable
fun ProfileHighlights(vm: MainViewModel, username: String, isOwn: Boolean) {
    val strings = LocalStrings.current
    // Keyed by username, so moving to another profile drops the old list instead of showing it
    // until the new load finishes.
    val highlights = remember(username) { mutableStateOf(emptyList<Highlight>()) }
    // Bumped after a highlight is created, and by the callback handed to openHighlight; either
    // bump relaunches the load below.
    val reloadKey = remember { mutableIntStateOf(0) }
    val showCreate = remember { mutableStateOf(false) }
    // Reloads whenever the profile, the shared storiesVersion or the local counter changes.
    LaunchedEffect(username, storiesVersion, reloadKey.intValue) {
        highlights.value = vm.loadHighlights(username)
    }
    // Other people's profiles hide the row while they have no highlights
    if (highlights.value.isEmpty() && !isOwn) return
    LazyRow(
        Modifier.fillMaxWidth().padding(bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Only the owner gets a leading tile, which opens NewHighlightSheet.
        if (isOwn) {
            item {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(
                        Modifier.size(66.dp).clip(CircleShape).background(ColorPalette.surface)
                            .clickable { showCreate.value = true },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("+", style = AppTextStyles.title.copy(color = Color.White))
                    }
                    Text(strings.newHighlight, style = AppTextStyles.caption.copy(color = Color.White))
                }
            }
        }
        items(highlights.value) { highlight ->
            Column(
                Modifier.clickable { vm.openHighlight(highlight) { reloadKey.intValue++ } },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                HighlightCover(vm, highlight)
                Text(highlight.title.orEmpty(), style = AppTextStyles.caption.copy(color = Color.White), maxLines = 1)
            }
        }
    }
    // On success the sheet closes and the counter is bumped so the new highlight appears.
    // Dismissing without creating only closes the sheet.
    if (showCreate.value) {
        NewHighlightSheet(
            vm,
            onDismiss = { showCreate.value = false },
            onCreated = {
                showCreate.value = false
                reloadKey.intValue++
            },
        )
    }
}

@Composable
fun NewHighlightSheet(vm: MainViewModel, onDismiss: () -> Unit, onCreated: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val title = remember { mutableStateOf("") }
    // Null until loadMyStories returns; orEmpty below renders that as an empty strip.
    val myStories = remember { mutableStateOf<List<Story>?>(null) }
    // Story ids toggled by tapping thumbnails. Because it is a set, an id is held at most once.
    val selected = remember { mutableStateOf(emptySet<Int>()) }
    LaunchedEffect(Unit) {
        myStories.value = vm.loadMyStories()
    }
    BottomSheet(onDismiss = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextInputField(
                title.value,
                { title.value = it },
                placeholder = strings.highlightName,
            )
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                items(myStories.value.orEmpty()) { story ->
                    val isSelected = story.id in selected.value
                    RemoteImage(
                        vm.resolveUrl(story.media.thumb),
                        Modifier.size(72.dp).clip(RoundedCornerShape(8.dp))
                            .border(2.dp, if (isSelected) ColorPalette.primary else ColorPalette.border, RoundedCornerShape(8.dp))
                            .clickable {
                                // Toggle example: with {3} selected, a tap on story 3 gives {} and
                                // a tap on story 5 gives {3, 5}. isSelected is read during
                                // composition, and composition reruns after each change.
                                selected.value = if (isSelected) selected.value - story.id else selected.value + story.id
                            },
                        ContentScale.Crop,
                    )
                }
            }
            ActionButton(strings.create, Modifier.fillMaxWidth(), ButtonVariant.Ghost) {
                val name = title.value.trim()
                // Needs both a non-blank trimmed name and at least one chosen story; otherwise the
                // tap does nothing. The ids go out in the order they were selected, since Set.plus
                // keeps insertion order.
                if (name.isNotEmpty() && selected.value.isNotEmpty()) {
                    scope.launch {
                        vm.createHighlight(name, selected.value.toList())
                        onCreated()
                    }
                }
            }
        }
    }
}

@Composable
fun StoriesTray(vm: MainViewModel) {
    val strings = LocalStrings.current
    val navigator = LocalTabNavigator.current
    // With no signed-in user state, the tray renders nothing.
    val me = vm.getState()?.user ?: return
    val rows = remember { mutableStateOf(emptyList<StoryRow>()) }
    val reloadKey = remember { mutableIntStateOf(0) }
    // Refetched when the shared storiesVersion changes, when the post count changes, and when a
    // viewer opened from the tray closes, because selectRow's onClosed bumps reloadKey.
    LaunchedEffect(storiesVersion, vm.postCount.value, reloadKey.intValue) {
        rows.value = vm.loadStoryFeed()
    }
    // The feed may contain the user's own row. That row drives only the first tile and is filtered
    // out of the rest of the tray.
    val myRow = rows.value.firstOrNull { it.user.isMe }
    // The first tile is built from the signed-in user, so "your story" shows even when the feed
    // has no own row.
    val myCard = UserCard(me.username, me.displayName, me.avatar, isMe = true)
    LazyRow(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        contentPadding = PaddingValues(horizontal = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // With no own row, ring and onClick are both null: no ring is drawn and only the
                // add badge responds to taps. With own stories, the ring is the gradient if any
                // story is unseen and plain if all are seen.
                StoryAvatar(
                    myCard,
                    64.dp,
                    ring = myRow?.let { row -> row.stories.any { !it.seen } },
                    onClick = myRow?.let { row -> { selectRow(rows, reloadKey, row) } },
                    onAdd = { navigator.openStoryComposer() },
                )
                Text(strings.yourStory, style = AppTextStyles.caption.copy(color = Color.White), maxLines = 1)
            }
        }
        // selectRow receives the unfiltered list, own row included, so row indices in the viewer
        // refer to that full list.
        items(rows.value.filter { !it.user.isMe }) { row ->
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                StoryAvatar(
                    row.user,
                    64.dp,
                    ring = row.stories.any { !it.seen },
                    onClick = { selectRow(rows, reloadKey, row) },
                )
                Text(row.user.username, style = AppTextStyles.caption.copy(color = Color.White), maxLines = 1)
            }
        }
    }
}

/**
 * Avatar with an optional story ring: gradient for unseen stories, plain for seen ones, none when [ring] is null.
 */
@Composable
fun StoryAvatar(
    user: UserCard,
    size: Dp,
    ring: Boolean?,
    onClick: (() -> Unit)? = null,
    onAdd: (() -> Unit)? = null,
) {
    // The whole avatar is clickable only when onClick is given.
    Box(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier) {
        // The ring's corner radius is 0.32 of size and the inner one 0.3. The 3dp ring padding
        // plus the 2dp gap make a ringed 64dp avatar 74dp across. With ring null, both paddings
        // are zero.
        val ringShape = RoundedCornerShape(size * 0.32f)
        val ringModifier = when (ring) {
            true -> Modifier.background(gradientBrush, ringShape).padding(3.dp)
            false -> Modifier.background(ColorPalette.border, ringShape).padding(3.dp)
            null -> Modifier
        }
        Box(ringModifier) {
            Box(
                Modifier.background(ColorPalette.background, RoundedCornerShape(size * 0.3f))
                    .padding(if (ring != null) 2.dp else 0.dp),
            ) {
                Avatar(user.avatar, user.username, size)
            }
        }
        // The add badge is a 22dp square pushed 2dp past the bottom-end corner. Its 2dp
        // background-coloured frame separates it from the avatar, and it handles its own clicks.
        if (onAdd != null) {
            Box(
                Modifier.align(Alignment.BottomEnd).offset(2.dp, 2.dp).size(22.dp)
                    .clip(RoundedCornerShape(8.dp)).background(ColorPalette.background, RectangleShape)
                    .padding(2.dp).clip(RoundedCornerShape(6.dp)).background(ColorPalette.primary, RectangleShape)
                    .clickable(onClick = onAdd),
                contentAlignment = Alignment.Center,
            ) {
                Text("+", style = AppTextStyles.caption.copy(color = Color.White, fontSize = 14.sp))
            }
        }
    }
}

@Composable
fun StoryViewerHost(vm: MainViewModel) {
    // Nothing shows while no viewer state is set.
    val state = storyViewer ?: return
    // key(state) gives each new StoryViewerState a fresh composition. The player, indices and
    // progress remembered in StoryViewer therefore start over instead of carrying over from the
    // previous viewer.
    key(state) {
        ImmersiveContainer {
            // Clears the shared state first, then runs the state's onClosed callback.
            StoryViewer(vm, state, onClose = { storyViewer = null; state.onClosed() })
        }
    }
}

@Composable
fun StoryViewer(vm: MainViewModel, state: StoryViewerState, onClose: () -> Unit) {
    val strings = LocalStrings.current
    val navigator = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    BackHandler { onClose() }
    val highlight = state.highlight
    // These remember blocks have no keys; they rely on StoryViewerHost's key(state) to reset for
    // each viewer.
    val rowIndex = remember { mutableIntStateOf(state.startIndex) }
    val rows = state.rows
    // A mutable copy of every row's story list. Deleting or removing a story changes what this
    // viewer shows without touching state.rows.
    val stories = remember { mutableStateOf(rows.map { it.stories }) }
    val storyIndex = remember {
        mutableIntStateOf(
            if (highlight != null) {
                0
            } else {
                // Start at the first story that has not been seen yet
                val startRow = rows.getOrNull(state.startIndex)
                // indexOfFirst gives -1 when every story is seen, and max turns that into 0. For
                // example, seen flags [true, true, false] start at index 2, and [true, true] start
                // at 0. Highlights always start at 0.
                max(0, startRow?.stories?.indexOfFirst { !it.seen } ?: 0)
            },
        )
    }
    val progress = remember { mutableFloatStateOf(0f) }
    val paused = remember { mutableStateOf(false) }
    val showAddToHighlight = remember { mutableStateOf(false) }
    val showViewers = remember { mutableStateOf(false) }
    val showShare = remember { mutableStateOf(false) }
    val reply = remember { mutableStateOf("") }
    // Non-zero while the "sent" confirmation is showing.
    val sentCount = remember { mutableStateOf(0) }
    // Each send bumps the count and relaunches this effect, which cancels the old timer. The
    // confirmation therefore stays 2 seconds after the latest send, then clears.
    LaunchedEffect(sentCount.value) {
        if (sentCount.value > 0) {
            delay(2000)
            sentCount.value = 0
        }
    }
    // The keyboard counts as open when the bottom IME inset, in pixels, is above zero.
    val imeVisible = WindowInsets.ime.getBottom(LocalDensity.current) > 0
    // Playback holds while a sheet, the keyboard or an unsent reply is open
    val inputActive = showAddToHighlight.value || showViewers.value || showShare.value || imeVisible ||
        reply.value.isNotEmpty()
    // An out-of-range index gives an empty list and a null story. The viewer then draws nothing,
    // but the effects declared before the early return below stay in place.
    val storyList = storiesOf(stories).getOrNull(rowIndex.intValue) ?: emptyList()
    val story = storyList.getOrNull(storyIndex.intValue)
    val owner = rows.getOrNull(rowIndex.intValue)?.user
    val context = LocalContext.current
    // One player for the whole viewer, looping the current item. Both the story-change effect and
    // the play/pause effect use it, and it is released when the viewer leaves composition.
    val player = remember {
        ExoPlayer.Builder(context).build().apply { repeatMode = Player.REPEAT_MODE_ONE }
    }
    DisposableEffect(player) {
        onDispose { player.release() }
    }
    // Keyed by story id only: stop and clear first so the previous story's sound never carries
    // over, and a story without sound leaves the player empty. This is also the one place progress
    // goes back to 0.
    // StoryViewLambda also marks an unseen story of another user seen (server and local rows).
    LaunchedEffect(story?.id) { StoryViewLambda(story, vm, player, progress, onClose, stories, rowIndex)(this) }
    val isMediaView = story != null && usesMediaView(story.media)
    // Relaunches when the story, pause state, input state or view type changes, and each relaunch
    // cancels the running loop. Resuming continues from the current progress, because this effect
    // never resets it.
    LaunchedEffect(story?.id, paused.value, inputActive, isMediaView) {
        if (story == null) return@LaunchedEffect
        if (paused.value || inputActive) {
            player.pause()
            return@LaunchedEffect
        }
        player.play()
        // For media-view stories this effect only starts playback; the loop below neither fills
        // their progress nor advances them.
        if (isMediaView) return@LaunchedEffect
        // Each 16ms step adds 16/5000 = 0.0032, so a full bar takes 313 steps, at least about 5
        // seconds of unpaused time. The viewer then advances.
        while (progressOf(progress) < 1f) {
            delay(16)
            progress.floatValue = (progressOf(progress) + 16f / 5000f).coerceAtMost(1f)
        }
        advanceStory(storyList, highlight, state, onClose, storyIndex, rowIndex)
    }
    if (story == null || owner == null) return
    val sound = story.sound
    // Drops the current story from this row; if nothing remains, the viewer closes. Otherwise the
    // index is clamped. Deleting index 2 of 3 leaves 2 stories and moves to index 1. Deleting
    // index 0 stays at 0, which is now the former second story.
    val removeCurrent: suspend () -> Unit = {
        val remaining = storyList - story
        if (remaining.isEmpty()) {
            onClose()
        } else {
            stories.value = storiesOf(stories).toMutableList().apply { set(rowIndex.intValue, remaining) }
            storyIndex.intValue = minOf(storyIndex.intValue, remaining.lastIndex)
        }
    }
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Box(
            Modifier.fillMaxSize().pointerInput(story.id) {
                // Any press pauses until release, so holding a finger down freezes both the timer
                // and the player. A quick tap pauses only briefly before its tap action runs.
                detectTapGestures(
                    onPress = {
                        paused.value = true
                        tryAwaitRelease()
                        paused.value = false
                    },
                    onTap = { offset ->
                        if (offset.x < size.width / 3f) {
                            // The left third goes back one story. At a row's first story it jumps
                            // to the start of the previous row, except inside a highlight. At the
                            // first story of the first row it does nothing.
                            if (storyIndex.intValue > 0) {
                                storyIndex.intValue--
                            } else if (highlight == null && rowIndex.intValue > 0) {
                                rowIndex.intValue--
                                storyIndex.intValue = 0
                            }
                        } else {
                            // The other two thirds advance exactly as when the timer runs out.
                            advanceStory(storyList, highlight, state, onClose, storyIndex, rowIndex)
                        }
                    },
                )
            },
        ) {
            when {
                isMediaView -> MediaView(vm, story.media, contentScale = ContentScale.Fit, autoPlay = true)
                // The video plays only while neither a press nor any input holds playback.
                story.media.isVideo -> VideoPlayer(
                    vm.resolveUrl(story.media.url)!!,
                    vm.resolveUrl(story.media.thumb),
                    !paused.value && !inputActive,
                    posterUrl = vm.resolveUrl(story.media.cover),
                )
                else -> RemoteImage(
                    vm.resolveUrl(story.media.url),
                    Modifier.fillMaxSize(),
                    ContentScale.Fit,
                    placeholder = {
                        RemoteImage(vm.resolveUrl(story.media.thumb), Modifier.fillMaxSize(), ContentScale.Fit)
                    },
                )
            }
        }
        Column(Modifier.fillMaxWidth().statusBarsPadding().padding(horizontal = 8.dp, vertical = 8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
                // One segment per story in the row: earlier ones full, the current one at
                // progress, later ones empty.
                storyList.forEachIndexed { index, _ ->
                    Box(Modifier.weight(1f).height(3.dp).background(Color.White.copy(alpha = 0.3f))) {
                        val fill = when {
                            index < storyIndex.intValue -> 1f
                            index == storyIndex.intValue -> progressOf(progress)
                            else -> 0f
                        }
                        Box(Modifier.fillMaxWidth(fill).height(3.dp).background(Color.White))
                    }
                }
            }
            Row(Modifier.padding(start = 4.dp, top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Row(
                    Modifier.weight(1f).clickable {
                        onClose()
                        navigator.openProfile(owner)
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Avatar(owner.avatar, owner.displayName, 30.dp)
                    Spacer(Modifier.width(8.dp))
                    // Highlights show their title in place of the owner's username.
                    Text(highlight?.title ?: owner.username, style = AppTextStyles.title.copy(color = Color.White))
                    Spacer(Modifier.width(8.dp))
                    val createdAt = parseTimestamp(story.at)
                    // An unparsable timestamp shows no time text.
                    Text(
                        createdAt?.let { strings.timeAgo(it.toLong()) } ?: "",
                        style = AppTextStyles.caption.copy(color = Color.White.copy(alpha = 0.7f)),
                    )
                }
                AppIconButton("ui_close", onClick = { onClose() })
            }
            if (sound != null) {
                Text(
                    "\u266a " + sound.title,
                    Modifier.padding(start = 6.dp),
                    style = AppTextStyles.caption.copy(color = Color.White),
                    maxLines = 1,
                )
            }
        }
        // Pushed further down when the sound line is shown (104dp versus 84dp), so the overlay
        // starts below the header.
        StoryOverlayLayer(
            listOfNotNull(story.media.overlay),
            Modifier.align(Alignment.TopStart).statusBarsPadding()
                .padding(top = if (sound != null) 104.dp else 84.dp),
        )
        // Owners get share, a view count that opens the viewers sheet, and either
        // remove-from-highlight or add-to-highlight plus delete.
        if (story.mine) {
            Row(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AppIconButton("ui_share", onClick = { showShare.value = true })
                Row(
                    Modifier.clip(RoundedCornerShape(12.dp)).background(Color(0x9E0A0C14))
                        .clickable { showViewers.value = true }.padding(horizontal = 12.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    AppIcon("ui_eye", 18.dp)
                    Spacer(Modifier.width(6.dp))
                    // A missing view count shows as 0.
                    Text(
                        (story.views ?: 0).toString(),
                        style = AppTextStyles.label.copy(color = Color.White, fontSize = 13.sp),
                    )
                }
                if (highlight != null) {
                    ActionButton(strings.removeFromHighlight, Modifier.weight(1f), ButtonVariant.Ghost) {
                        // The story is dropped locally only after the server call returns, and
                        // this closes the viewer if it was the last story in the row.
                        scope.launch {
                            vm.removeFromHighlight(highlight, story.id)
                            removeCurrent()
                        }
                    }
                } else {
                    ActionButton(strings.addToHighlight, Modifier.weight(1f), ButtonVariant.Ghost) {
                        showAddToHighlight.value = true
                    }
                    // Same local removal after deleting; other rows are untouched.
                    ActionButton(strings.deleteStory, variant = ButtonVariant.Secondary) {
                        scope.launch {
                            vm.deleteStory(story.id)
                            removeCurrent()
                        }
                    }
                }
            }
        }
        if (!story.mine) {
            Column(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().navigationBarsPadding().imePadding()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Shown for two seconds after each successful send.
                if (sentCount.value > 0) {
                    Text(
                        "\u2713 " + strings.replySent,
                        Modifier.align(Alignment.CenterHorizontally).clip(RoundedCornerShape(12.dp))
                            .background(Color(0xB30A0C14)).padding(horizontal = 14.dp, vertical = 8.dp),
                        style = AppTextStyles.title.copy(color = ColorPalette.border),
                    )
                }
                // When replies are off, the reactions and the text field are hidden, and a spacer
                // keeps the share button at the end.
                val repliesEnabled = story.canReply
                if (repliesEnabled) {
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        for (emoji in reactionEmojis) {
                            Text(
                                emoji,
                                Modifier.clip(RoundedCornerShape(10.dp)).clickable {
                                    submitComment(reply, sentCount, scope, story, owner, emoji, vm, strings)
                                }.padding(6.dp),
                                style = AppTextStyles.body.copy(fontSize = 26.sp),
                            )
                        }
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (repliesEnabled) {
                        Box(Modifier.weight(1f)) {
                            TextInputField(
                                reply.value,
                                { reply.value = it },
                                placeholder = strings.replyPlaceholder,
                                imeAction = ImeAction.Send,
                                onImeAction = {
                                    submitComment(reply, sentCount, scope, story, owner, reply.value, vm, strings)
                                },
                            )
                        }
                        // The send button appears only once the reply has non-whitespace text.
                        if (reply.value.isNotBlank()) {
                            AppIconButton("ui_send", onClick = {
                                submitComment(reply, sentCount, scope, story, owner, reply.value, vm, strings)
                            })
                        }
                    } else {
                        Spacer(Modifier.weight(1f))
                    }
                    AppIconButton("ui_share", onClick = { showShare.value = true })
                }
            }
        }
        if (showShare.value) {
            // Share payload naming the content kind and the story id.
            val payload = JsonObject(mapOf("kind" to JsonPrimitive("story"), "id" to JsonPrimitive(story.id)))
            ShareSheet(vm, payload, onDismiss = { showShare.value = false })
        }
        if (showAddToHighlight.value) {
            AddToHighlightSheet(vm, story, onDismiss = { showAddToHighlight.value = false })
        }
        if (showViewers.value) {
            // Picking a viewer closes the sheet and the viewer before opening that profile.
            StoryViewersSheet(
                vm,
                story,
                onOpenProfile = { viewer ->
                    showViewers.value = false
                    onClose()
                    navigator.openProfile(viewer)
                },
                onDismiss = { showViewers.value = false },
            )
        }
    }
}

fun submitComment(
    input: MutableState<String>,
    sentCount: MutableState<Int>,
    scope: CoroutineScope,
    story: Story,
    user: UserCard,
    text: String,
    vm: MainViewModel,
    strings: AppStrings,
) {
    // Shared by reactions, the keyboard and the send button. A blank message does nothing. On
    // success the input is cleared even when the text was a reaction, so a reaction also discards
    // a half-typed reply, and the count goes up. On failure the input is kept and a message shows.
    val message = text.trim()
    if (message.isEmpty()) return
    scope.launch {
        if (vm.sendStoryReply(story.id, user, message)) {
            input.value = ""
            sentCount.value = sentCount.value + 1
        } else {
            vm.showMessage(strings.replyFailed, true)
        }
    }
}

/**
 * Plain reads of the state values. Because they are snapshot reads, composables calling them
 * recompose when the values change.
 */
fun storiesOf(state: MutableState<List<List<Story>>>): List<List<Story>> = state.value

fun progressOf(animation: MutableFloatState): Float = animation.floatValue

@Composable
fun StoryViewersSheet(
    vm: MainViewModel,
    story: Story,
    onOpenProfile: (UserCard) -> Unit,
    onDismiss: () -> Unit,
) {
    val strings = LocalStrings.current
    // A new loader per story id. refresh loads the first page once per story, and LoadMoreEffect
    // is given the item count and loading flag to request further pages as the list scrolls.
    val loader = remember(story.id) { PagedLoader { cursor -> vm.loadStoryViewers(story.id, cursor) } }
    LaunchedEffect(story.id) {
        loader.refresh()
    }
    val listState = rememberLazyListState()
    LoadMoreEffect(listState, loader.items?.size ?: 0, loader.isLoading, onLoadMore = { loader.loadMore() })
    BottomSheet(onDismiss = onDismiss) {
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 16.dp), state = listState) {
            // The header is the first list item, ahead of the viewers.
            item {
                Text(strings.viewers, Modifier.padding(vertical = 12.dp), style = AppTextStyles.title.copy(color = Color.White))
            }
            items(loader.items.orEmpty()) { viewer ->
                Row(
                    Modifier.fillMaxWidth().clickable { onOpenProfile(viewer) }.padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Avatar(viewer.avatar, viewer.username, 40.dp)
                    Spacer(Modifier.width(10.dp))
                    Text(viewer.username, style = AppTextStyles.body.copy(color = Color.White))
                }
            }
        }
    }
}

fun selectRow(rows: MutableState<List<StoryRow>>, reloadKey: MutableIntState, row: StoryRow) {
    // Opens the viewer at the tapped row's position in the full feed. Closing bumps reloadKey so
    // the tray refetches and updates its seen rings.
    storyViewer = StoryViewerState(rows.value, rows.value.indexOf(row), onClosed = { reloadKey.intValue++ })
}

fun advanceStory(
    stories: List<Story>,
    highlight: Highlight?,
    state: StoryViewerState,
    onFinished: () -> Unit,
    storyIndex: MutableIntState,
    rowIndex: MutableIntState,
) {
    // Order of checks: next story in the row, else the first story of the next row (never inside a
    // highlight), else onFinished. With 3 stories at index 2 in row 0 of 2 rows, it moves to row
    // 1, story 0; in the last row it finishes.
    if (storyIndex.intValue + 1 < stories.size) {
        storyIndex.intValue = storyIndex.intValue + 1
    } else if (highlight == null && rowIndex.intValue + 1 < state.rows.size) {
        rowIndex.intValue = rowIndex.intValue + 1
        storyIndex.intValue = 0
    } else {
        onFinished()
    }
}

/**
 * Loads one story by id and opens it alone in the viewer.
 */
suspend fun fetchStory(vm: MainViewModel, id: Int) {
    val path = "/stories/$id"
    // A successful body is cached under "get:" plus the path, and the app is marked online before
    // decoding.
    val response: StoryResponse? = try {
        val body = vm.api.request("GET", path, null)
        vm.putCache("get:$path", body)
        vm.setOnline(true)
        vm.api.json.decodeFromString(StoryResponse.serializer(), body)
    } catch (e: ApiException) {
        // The cached body is decoded in place of a live one. A missing or undecodable cache gives
        // null. Any other API error goes to handleError.
        if (e.statusCode == 0) {
            // Offline: fall back to the cached response
            vm.setOnline(false)
            vm.getCache("get:$path")?.let { cached ->
                runCatching { vm.api.json.decodeFromString(StoryResponse.serializer(), cached) }.getOrNull()
            }
        } else {
            vm.handleError(e)
            null
        }
    }
    // Nothing opens without a story.
    val story = response?.story ?: return
    // A single-row state at index 0 holding only this story.
    storyViewer = StoryViewerState(listOf(StoryRow(story.user, listOf(story), false)), 0)
}
