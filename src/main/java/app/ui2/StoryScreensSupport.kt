/*
 * Holds the story viewer's global Compose state and the small building blocks the story screens
 * compose from. storiesVersion and storyViewer are top-level snapshot states, so every composable
 * that reads them recomposes when a screen raises the version or sets or clears the viewer.
 * VideoPlayer owns one ExoPlayer per URL and releases it when it leaves. PagedLoader and
 * LoadMoreEffect work as a pair: the effect watches a list's scroll and calls loadMore, which asks
 * for the next page at the count already loaded. StoryComposerScreen picks an image, previews it
 * with its text and hands both to PublishAction.
 */
package app.ui2

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.icons.AppIcon
import app.main.MainViewModel
import app.nav.LocalTabNavigator
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.Place
import com.sybenix.app.data.StoryRow
import com.sybenix.app.data.TextOverlay
import com.sybenix.app.data.UserCard
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject

// Glue for StoryScreens.kt: the viewer's global state and the small pieces of the screen kit it calls.

/** Raised when stories change (one published, deleted, added to a highlight); trays and highlight rows reload. */
var storiesVersion by mutableIntStateOf(0)

/** The open story viewer, shown over the main tabs by [StoryViewerHost]; null when closed. */
var storyViewer by mutableStateOf<StoryViewerState?>(null)

/** What a viewer shows: [rows] from [startIndex], or one [highlight]'s stories; [onClosed] runs when it closes. */
class StoryViewerState(
    val rows: List<StoryRow>,
    val startIndex: Int,
    val highlight: Highlight? = null,
    val onClosed: () -> Unit = {},
)

/** Full-screen layer over everything below it. */
@Composable
fun ImmersiveContainer(content: @Composable () -> Unit) {
    // The black background shows around any content that does not fill the screen.
    Box(Modifier.fillMaxSize().background(Color.Black)) { content() }
}

/**
 * The URL is passed through the function held by LocalAbs before UserAvatar gets it, and the name
 * goes first in UserAvatar's argument order.
 */
@Composable
fun Avatar(avatarUrl: String?, name: String, size: Dp) = UserAvatar(name, LocalAbs.current(avatarUrl), size)

@Composable
fun AppIconButton(name: String, onClick: () -> Unit) {
    // Because clickable comes before padding, the 10 dp padding is part of the tap area, and the
    // semantics give screen readers the icon's name.
    Box(
        Modifier.clickable(onClick = onClick).semantics { contentDescription = name }.padding(10.dp),
        contentAlignment = Alignment.Center,
    ) { AppIcon(name, 22.dp) }
}

/** A sheet at the bottom over a dimmed backdrop; a tap on the backdrop or back dismisses it. */
@Composable
fun BottomSheet(onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // While the sheet is in composition, system back calls onDismiss instead of reaching the
    // navigator.
    BackHandler { onDismiss() }
    Box(Modifier.fillMaxSize().background(Color(0x99000000)).clickable(onClick = onDismiss)) {
        // The background is drawn before navigationBarsPadding, so the sheet colour reaches under
        // the navigation bar while its content sits above it.
        Column(
            Modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .background(ColorPalette.sheetBackground, RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp))
                .clickable(enabled = false) {}.navigationBarsPadding(),
            content = content,
        )
    }
}

/** Shares [payload] ({kind, id}) into the conversations tapped here. */
@Composable
fun ShareSheet(vm: MainViewModel, payload: JsonObject, onDismiss: () -> Unit) {
    val strings = LocalStrings.current
    // It stays null until loaded; orEmpty makes the list render no rows until then.
    val conversations = remember { mutableStateOf<List<Conversation>?>(null) }
    // Holds the ids of conversations shared into from this sheet; those rows get a check mark.
    val shared = remember { mutableStateOf(emptySet<Int>()) }
    val scope = rememberCoroutineScope()
    // Runs once when the sheet enters composition, and the loader is given the state that the rows
    // below read.
    LaunchedEffect(Unit) { ConversationsLoader(vm, conversations).invoke(this) }
    BottomSheet(onDismiss) {
        Text(strings.share, Modifier.padding(16.dp), style = AppTextStyles.heading)
        for (c in conversations.value.orEmpty()) {
            // An unnamed conversation takes the display name of its first member who is not the
            // user; for example, with no name and members [me, Ana], it shows "Ana", and it shows
            // an empty title if nobody else is found.
            val title = c.name.ifEmpty { c.members.firstOrNull { !it.isMe }?.displayName.orEmpty() }
            // Each tap launches its own job that sends the payload, as a one-item list, to this
            // conversation only, and passes the shared set along.
            Text(
                (if (c.id in shared.value) "\u2713 " else "") + title,
                Modifier.fillMaxWidth().clickable { scope.launch { ShareToConversationsJob(listOf(payload), c, vm, strings, shared)(this) } }
                    .padding(16.dp),
                style = AppTextStyles.body,
            )
        }
    }
}

/** The overlays of a story, each at its relative place. */
@Composable
fun StoryOverlayLayer(overlays: List<TextOverlay>, modifier: Modifier) {
    BoxWithConstraints(modifier.fillMaxSize()) {
        for (o in overlays) {
            // The x offset puts the text's left edge a quarter of the width left of the relative
            // point, and y sets its top edge: with a width of 400 dp and x 0.5, the text starts at
            // 200 − 100 = 100 dp.
            Text(
                o.text,
                Modifier.offset(maxWidth * o.x - maxWidth / 4, maxHeight * o.y),
                style = AppTextStyles.title.copy(color = Color.White),
            )
        }
    }
}

/** Streamed (HLS) media goes through [MediaView]; everything else the viewer plays itself. */
fun usesMediaView(media: com.sybenix.app.data.MediaItem): Boolean = media.hls != null

@Composable
fun MediaView(vm: MainViewModel, media: com.sybenix.app.data.MediaItem, contentScale: ContentScale, autoPlay: Boolean) {
    // The stream URL wins over the plain url, and VideoPlayer shows the cover as its poster before
    // falling back to the thumbnail.
    VideoPlayer(vm.resolveUrl(media.hls ?: media.url)!!, vm.resolveUrl(media.thumb), autoPlay, vm.resolveUrl(media.cover))
}

@Composable
fun VideoPlayer(url: String, thumbnailUrl: String?, playing: Boolean, posterUrl: String? = null) {
    val context = LocalContext.current
    // Keyed on url, so a new player is built and prepared only when the URL changes.
    val player = remember(url) { ExoPlayer.Builder(context).build().apply { setMediaItem(MediaItem.fromUri(url)); prepare() } }
    // Releases the old player when the URL changes or the view leaves composition.
    DisposableEffect(player) { onDispose { player.release() } }
    // Re-runs whenever playing flips, so play and pause follow the caller's flag.
    LaunchedEffect(player, playing) { if (playing) player.play() else player.pause() }
    Box(Modifier.fillMaxSize()) {
        // The poster image sits under the player view, so it shows until video frames draw over
        // it.
        RemoteImage(posterUrl ?: thumbnailUrl, Modifier.fillMaxSize(), ContentScale.Fit)
        AndroidView({ PlayerView(it).apply { useController = false; this.player = player } }, Modifier.fillMaxSize())
    }
}

/** Pages of items by cursor (the count loaded so far); [items] stays null until the first page. */
class PagedLoader<T>(private val load: suspend (Int) -> List<T>?) {
    var items by mutableStateOf<List<T>?>(null)
    var isLoading by mutableStateOf(false)
    /**
     * Set once a page comes back null or empty, and then loadMore returns at once until refresh
     * clears it.
     */
    private var done = false

    suspend fun refresh() {
        done = false
        // Setting items back to null makes the list show as not loaded again before the first page
        // is fetched from cursor 0.
        items = null
        loadMore()
    }

    suspend fun loadMore() {
        // This guard keeps overlapping calls from fetching the same cursor twice.
        if (isLoading || done) return
        isLoading = true
        // The cursor is the count loaded so far: with 20 items, the loader gets 20.
        val page = load(items?.size ?: 0)
        if (page.isNullOrEmpty()) done = true
        // A null page leaves items as they were, and still null if it was the first. An empty page
        // stops paging but makes items a non-null empty list, so an empty first page shows as
        // loaded.
        if (page != null) items = items.orEmpty() + page
        isLoading = false
    }
}

/** Calls [onLoadMore] when the last loaded row comes into view. */
@Composable
fun LoadMoreEffect(listState: LazyListState, count: Int, isLoading: Boolean, onLoadMore: suspend () -> Unit) {
    // These keys restart the collector after each load finishes or the count changes, and it stays
    // idle while loading or before any rows exist.
    LaunchedEffect(listState, count, isLoading) {
        if (isLoading || count == 0) return@LaunchedEffect
        // The last visible index is 0 when nothing is visible. Loading fires within the last two
        // rows: with 20 items, it fires once the last visible index reaches 18.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }
            .collect { if (it >= listState.layoutInfo.totalItemsCount - 2) onLoadMore() }
    }
}

/** Server times ("2026-05-01T10:00:00Z", or without zone as UTC) in epoch millis. */
fun parseTimestamp(text: String): Long? =
    runCatching { Instant.parse(text).toEpochMilli() }.getOrNull()
        ?: runCatching { LocalDateTime.parse(text.replace(' ', 'T')).toInstant(ZoneOffset.UTC).toEpochMilli() }.getOrNull()

/**
 * A new story: opens the picker at once, shows the picked picture with its text overlay and
 * publishes it through [PublishAction].
 */
@Composable
fun StoryComposerScreen(vm: MainViewModel) {
    val strings = LocalStrings.current
    val nav = LocalTabNavigator.current
    val scope = rememberCoroutineScope()
    // Null until an image is picked, and each pick replaces it.
    val slide = remember { mutableStateOf<MediaPickerState?>(null) }
    val text = remember { mutableStateOf("") }
    val publishing = remember { mutableStateOf(false) }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val picked = uri ?: return@rememberLauncherForActivityResult
        val s = MediaPickerState(false, picked)
        slide.value = s
        // The media item loads asynchronously, so the preview and publishing both wait until it is
        // set.
        scope.launch { s.mediaItem.value = vm.loadMediaItem(picked) }
    }
    // The picker opens once on entry, and the gallery button below reopens it.
    LaunchedEffect(Unit) { picker.launch("image/*") }
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(strings.storyCaption(), style = AppTextStyles.title)
        ActionButton(strings.galleryOption(), Modifier.fillMaxWidth(), ButtonVariant.Secondary) { picker.launch("image/*") }
        val item = slide.value?.mediaItem?.value
        if (item != null) {
            Box(Modifier.fillMaxWidth().height(280.dp)) {
                RemoteImage(vm.resolveUrl(item.url), Modifier.fillMaxSize(), ContentScale.Fit)
                // The preview draws the typed text only while it is not blank.
                if (text.value.isNotBlank()) StoryOverlayLayer(listOf(TextOverlay(text.value)), Modifier)
            }
        }
        TextInputField(text.value, { text.value = it }, Modifier.fillMaxWidth(), placeholder = strings.textOverlayTitle())
        ActionButton(strings.publishLabel(), Modifier.fillMaxWidth()) {
            val s = slide.value ?: return@ActionButton
            // Publish does nothing while the media is still loading or a publish is running.
            if (s.mediaItem.value == null || publishing.value) return@ActionButton
            // Trimmed text becomes the overlay; blank text gives null, so the story has no
            // overlay.
            s.overlay.value = text.value.trim().takeIf { it.isNotEmpty() }?.let { TextOverlay(it) }
            // The flag is set before launching, so a second tap returns at the check above.
            publishing.value = true
            // The ActionSet's first function raises storiesVersion, so trays reload, and then pops
            // the composer.
            val action = PublishAction(
                listOf(s), true, vm, ActionSet { storiesVersion++; nav.pop() }, mutableStateOf<SoundDraft?>(null), publishing,
                mutableIntStateOf(5), strings, mutableStateOf(""), mutableStateOf(emptySet()), mutableStateOf<Place?>(null),
            )
            // Runs in viewModelScope rather than the screen's scope, so leaving the composer does
            // not cancel the publish.
            vm.viewModelScope.launch { action.invokeSuspend() }
        }
    }
}
