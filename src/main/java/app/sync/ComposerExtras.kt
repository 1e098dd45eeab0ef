/*
 * A toggle button shows or hides the composer's extra controls, which write into slide, tag, place
 * and sound states owned by the caller. While the controls are open, three effects run. Place and
 * song searches are keyed on their query texts, and a preview loader is keyed on the chosen song
 * id and drives one ExoPlayer. Picking an image adds a slide at once and loads its media on the
 * view model's scope. Choosing a song runs SongPreviewJob and stores any preview it yields as the
 * sound draft.
 */
package app.sync

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import app.main.MainViewModel
import app.ui2.ActionButton
import app.ui2.AppTextStyles
import app.ui2.ButtonVariant
import app.ui2.LocalStrings
import app.ui2.MediaPickerState
import app.ui2.MediaPreview
import app.ui2.MilestoneSubmitter
import app.ui2.PlacesSearchLambda
import app.ui2.SongPreviewJob
import app.ui2.SongPreviewLoader
import app.ui2.SongSearchTask
import app.ui2.SoundDraft
import app.ui2.TextInputField
import com.sybenix.app.data.Place
import com.sybenix.app.data.Song
import kotlinx.coroutines.launch

/**
 * The composer's parts beside the caption, behind one toggle: pictures picked from the device,
 * tags, a place from the place search, a sound from the song search (its preview plays), the
 * rules the post triggers, and a milestone post. They fill the states that PublishAction sends.
 */
@Composable
internal fun ComposerExtras(
    vm: MainViewModel,
    slides: SnapshotStateList<MediaPickerState>,
    tags: MutableState<Set<String>>,
    place: MutableState<Place?>,
    sound: MutableState<SoundDraft?>,
) {
    val strings = LocalStrings.current
    val open = remember { mutableStateOf(false) }
    ActionButton(strings.composerOptions(), Modifier.padding(horizontal = 12.dp, vertical = 4.dp), variant = ButtonVariant.Ghost) { open.value = !open.value }
    // Returning here drops everything below from composition while closed. The player is released,
    // queries and results are forgotten, and coroutines from scope are cancelled, so reopening
    // starts empty. The caller's states keep their values.
    if (!open.value) return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Android's picker hands back the file's Uri; it is uploaded at once, and goes on if the parts close.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // The slide joins the list before its media item has loaded.
            val slide = MediaPickerState(false, uri)
            slides += slide
            vm.viewModelScope.launch { slide.mediaItem.value = vm.loadMediaItem(uri) }
        }
    }
    val tagInput = remember { mutableStateOf("") }
    val placeQuery = remember { mutableStateOf("") }
    val places = remember { mutableStateOf<List<Place>>(emptyList()) }
    val songQuery = remember { mutableStateOf("") }
    val songs = remember { mutableStateOf<List<Song>>(emptyList()) }
    val songId = remember { mutableStateOf<Long?>(null) }
    val preview = remember { mutableStateOf<MediaPreview?>(null) }
    val loading = remember { mutableStateOf<Any?>(null) }
    // One player for each opening of the controls; the DisposableEffect releases it when they
    // close or leave.
    val player = remember { ExoPlayer.Builder(context).build() }
    DisposableEffect(player) { onDispose { player.release() } }
    LaunchedEffect(placeQuery.value) { PlacesSearchLambda(vm, placeQuery, places)(this) }
    LaunchedEffect(songQuery.value) { SongSearchTask(vm, songQuery, songs)(this) }
    // Keyed on songId, so picking a song restarts the preview loader on the same player.
    LaunchedEffect(songId.value) { SongPreviewLoader(player, vm, songId).load() }

    Column(
        Modifier.heightIn(max = 360.dp).verticalScroll(rememberScrollState()).padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        ActionButton(strings.galleryOption(), variant = ButtonVariant.Secondary) { picker.launch("image/*") }
        // Slides are numbered from 1 and marked … while selectedItem is null, ✓ once it is set.
        slides.forEachIndexed { i, slide ->
            Text("${strings.photo} ${i + 1}" + if (slide.selectedItem == null) " …" else " ✓", style = AppTextStyles.body)
        }
        // Triggers ride on the first slide with media.
        slides.firstOrNull { it.selectedItem != null }?.let { slide ->
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each rule gets a button showing its count on that slide. A tap writes a new map
                // so the state sees the change; for example, rule 3 at 2 becomes 3 to 3 and reads
                // "×3".
                vm.getState()?.rules.orEmpty().forEach { rule ->
                    val times = slide.triggerCounts.value[rule.id] ?: 0
                    ActionButton("${rule.name} ×$times", variant = ButtonVariant.Ghost) {
                        slide.triggerCounts.value = slide.triggerCounts.value + (rule.id to times + 1)
                    }
                }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            TextInputField(tagInput.value, { tagInput.value = it }, Modifier.weight(1f), placeholder = strings.tagSheetTitle())
            ActionButton(strings.tagSheetDone(), variant = ButtonVariant.Ghost) {
                // The input is trimmed and loses one leading @, so " @trip " adds "trip". An empty
                // result adds nothing, a repeat is absorbed by the set, and the field clears
                // either way.
                val name = tagInput.value.trim().removePrefix("@")
                if (name.isNotEmpty()) tags.value = tags.value + name
                tagInput.value = ""
            }
        }
        // Tags are shown space-separated with the @ put back.
        if (tags.value.isNotEmpty()) Text(tags.value.joinToString(" ") { "@$it" }, style = AppTextStyles.body)
        TextInputField(placeQuery.value, { placeQuery.value = it }, placeholder = strings.placeLabel())
        place.value?.let { Text("📍 ${it.name}", style = AppTextStyles.body) }
        // Picking a place stores it and clears the suggestions, which return only when the query
        // text changes and the search reruns.
        places.value.forEach { p ->
            Text(p.name, Modifier.clickable { place.value = p; places.value = emptyList() }, style = AppTextStyles.body)
        }
        TextInputField(songQuery.value, { songQuery.value = it }, placeholder = strings.soundLabel())
        sound.value?.let { Text("♪ ${it.title}", style = AppTextStyles.body) }
        // A blank artist or title is dropped, so a song with only a title shows just the title,
        // with no dash.
        songs.value.forEach { song ->
            Text(listOf(song.artist, song.title).filter { it.isNotBlank() }.joinToString(" – "), Modifier.clickable {
                // The preview plays; its file becomes the post's sound.
                songId.value = song.id
                // Launched on the composition's scope, so closing the controls cancels it before
                // the sound is set.
                scope.launch {
                    SongPreviewJob(vm, song, strings, context, preview, loading)(this)
                    // Only a loaded preview becomes the sound, with its uri and title; otherwise
                    // the previous sound stays.
                    preview.value?.let { sound.value = SoundDraft(it.uri, it.title, 0, 0, 0) }
                }
            }, style = AppTextStyles.body)
        }
        ActionButton(strings.postMilestone(), variant = ButtonVariant.Ghost) {
            // The vehicle is the meta entry at the state's vehicle index, or index 0 when unset;
            // if there is no such entry, the tap does nothing.
            val vehicle = vm.getMeta()?.vehicles?.getOrNull(vm.getState()?.vehicle?.index ?: 0) ?: return@ActionButton
            // The lambda handed over increments postCount, the key that FeedScreen reloads its
            // feed on.
            scope.launch { MilestoneSubmitter(vm, strings, { vm.postCount.value++ }, vehicle).submit() }
        }
    }
}
