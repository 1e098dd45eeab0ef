/*
 * Drives the app's story and highlight features end to end under Robolectric, with an AppDriver
 * running the activity against a local server. Setup signs in through MainViewModel and registers
 * a second account straight over HTTP. Tests either call view-model methods and UI action classes
 * inside viewModelScope and poll with driver.waitFor until state changes, or tap and type through
 * the Compose semantics tree. The raw http helper checks server-side effects from the second
 * account's side. Each test depends on signUp having run first, and stop tears the driver down
 * after it.
 */
package com.sybenix.app

import android.net.Uri
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import app.main.MainViewModel
import app.main.SessionState
import app.ui2.ActionSet
import app.ui2.CreateHighlightJob
import app.ui2.HighlightCreateRequest
import app.ui2.HighlightsFetchAction
import app.ui2.HighlightsFetcher
import app.ui2.MediaPickerState
import app.ui2.PublishAction
import app.ui2.RemoveStoryFromHighlight
import app.ui2.SoundDraft
import app.ui2.StoriesArchiveLoader
import app.ui2.StoryDeleter
import app.ui2.StoryReplySender
import app.ui2.StoryViewLambda
import com.sybenix.app.data.Highlight
import com.sybenix.app.data.Story
import com.sybenix.app.data.TextOverlay
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Stories and highlights: each job as the app runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class StoriesTest {
    /**
     * Assigned in signUp before any test runs; every helper and test goes through it for the
     * server URL, the context and UI input.
     */
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel
    /**
     * Holds the bearer token returned by registration, not a user name, and is passed as the token
     * argument of http.
     */
    private lateinit var bob: String

    /**
     * The order matters: login is only launched, not awaited, so the wait on screen reaching Main
     * must come before the settle and before anything reads vm state.
     */
    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        vm.viewModelScope.launch { vm.login("sia", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        // Parses the register response as a JSON object and reads its "token" field; if the field
        // is missing, the !! throws and setup fails.
        bob = Json.parseToJsonElement(http("POST", "/auth/register", """{"username":"bob","password":"secret1","display_name":"Bob"}""", null))
            .jsonObject["token"]!!.jsonPrimitive.content
    }

    @After fun stop() = driver.stop()

    /**
     * Calls baseUrl + "/api" + path, and raw bytes win over body when both are given. For example,
     * ("POST", "/media?kind=image", null, bob, "image/png", bytes) sends the bytes as image/png.
     * If both are null, OkHttp gets no body, which suits GET but makes it throw for POST. The
     * response text comes back whatever the HTTP status, and use closes the response.
     */
    private fun http(method: String, path: String, body: String?, token: String?, type: String = "application/json", raw: ByteArray? = null): String {
        val b = Request.Builder().url(driver.baseUrl + "/api" + path)
            .method(method, raw?.toRequestBody(type.toMediaType()) ?: body?.toRequestBody(type.toMediaType()))
        // The Authorization header is only added when a token is given, so a null token makes an
        // anonymous call.
        token?.let { b.header("Authorization", "Bearer $it") }
        return OkHttpClient().newCall(b.build()).execute().use { it.body!!.string() }
    }

    /**
     * Reads json[key].id as an int, so {"story":{"id":5}} with key "story" gives 5; any missing
     * level throws.
     */
    private fun id(json: String, key: String) = Json.parseToJsonElement(json).jsonObject[key]!!.jsonObject["id"]!!.jsonPrimitive.int

    /** Bob posts a story from another device; sia follows him. */
    private fun bobsStory(): Int {
        // The media upload and the story use the second account's token, and the follow uses the
        // app's own token. This way the story reaches the signed-in user's feed.
        val media = id(http("POST", "/media?kind=image", null, bob, "image/png", byteArrayOf(1, 2, 3)), "media")
        http("POST", "/users/bob/follow", "{}", vm.api.token)
        return id(http("POST", "/stories", """{"media_id":$media}""", bob), "story")
    }

    /** Sia's story, made from a picture as the picker hands it, with a text overlay, a sound and a rule trigger. */
    private fun publishStory(): Story {
        // Creates a rule over HTTP, outside the app; the test then waits until the app's state
        // lists at least one rule before using its id.
        val body = """{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":10,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}"""
        http("POST", "/rules", body, vm.api.token)
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.getState()?.rules?.isNotEmpty() == true })
        // Momentum is read before publishing, so the later check that it rose shows the trigger
        // took effect.
        val before = vm.getState()!!.momentum
        // The files are written to the cache directory and passed as file Uris, the same shape the
        // media picker hands over.
        val image = Uri.fromFile(File(driver.context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1)) })
        val song = Uri.fromFile(File(driver.context.cacheDir, "song.mp3").apply { writeBytes(ByteArray(64) { it.toByte() }) })
        val slide = MediaPickerState(false, image)
        // loadMediaItem runs in the background; publishing must wait until mediaItem is non-null.
        vm.viewModelScope.launch { slide.mediaItem.value = vm.loadMediaItem(image) }
        assertTrue(driver.waitFor { slide.mediaItem.value != null })
        slide.overlay.value = TextOverlay("Los!", 0.5f, 0.5f, "white", 0.1f)
        // Maps the first rule's id to a count of 1, which the archived story later reports as its
        // trigger's times.
        slide.triggerCounts.value = mapOf(vm.getState()!!.rules.first().id to 1)
        var finished = false
        val publishing = mutableStateOf(true)
        // The ActionSet callback sets finished. publishing starts true, and the wait below needs
        // both the callback and publishing turning false.
        val action = PublishAction(listOf(slide), true, vm, ActionSet { finished = true }, mutableStateOf(SoundDraft(song, "Beat", 8000, 0, 3000)),
            publishing, mutableIntStateOf(7), vm.getStrings(), mutableStateOf(""), mutableStateOf(emptySet()), mutableStateOf(null))
        vm.viewModelScope.launch { action.invokeSuspend() }
        assertTrue(driver.waitFor { finished && !publishing.value })
        assertTrue(driver.waitFor { vm.getState()!!.momentum > before })
        val archive = mutableStateOf<List<Story>>(emptyList())
        // Only constructing StoriesArchiveLoader inside the coroutine is needed for archive to
        // fill, as the wait after it relies on.
        vm.viewModelScope.launch { StoriesArchiveLoader(vm, archive) }
        assertTrue(driver.waitFor { archive.value.isNotEmpty() })
        // single() throws unless exactly one story is archived, so each caller of publishStory
        // needs an empty archive when it starts.
        return archive.value.single()
    }

    @Test
    fun createAStoryAndFindItInTheArchiveAndTheTray() {
        val story = publishStory()
        assertEquals("Los!", story.media.overlay?.text)
        assertEquals("Beat", story.sound?.title)
        assertEquals(1, story.triggers.single().times)
        var rows: List<com.sybenix.app.data.StoryRow>? = null
        vm.viewModelScope.launch { rows = vm.loadStoryFeed() }
        assertTrue(driver.waitFor { rows != null })
        // Expects exactly one tray row, holding only the published story.
        assertEquals(listOf(story.id), rows!!.single().stories.map { it.id })
    }

    @Test
    fun viewingAStoryMarksItSeenAndAReplyLandsInTheDirectConversation() {
        val storyId = bobsStory()
        var rows: List<com.sybenix.app.data.StoryRow>? = null
        vm.viewModelScope.launch { rows = vm.loadStoryFeed() }
        assertTrue(driver.waitFor { rows != null })
        val story = rows!!.single().stories.single()
        assertEquals(storyId, story.id)
        // The feed must first report the story unseen, so that the later seen flag shows the
        // viewer's effect.
        assertFalse(story.seen)
        val groups = mutableStateOf(listOf(listOf(story)))
        val player = ExoPlayer.Builder(driver.context).build()
        // The StoryViewLambda is built and then invoked with the launching CoroutineScope. Success
        // is seen through groups, whose only story must turn seen.
        vm.viewModelScope.launch { StoryViewLambda(story, vm, player, mutableFloatStateOf(0.4f), {}, groups, mutableIntStateOf(0))(this) }
        assertTrue(driver.waitFor { groups.value.single().single().seen })
        player.release()
        // Confirms from the story owner's side that the signed-in user is recorded as a viewer.
        assertTrue(http("GET", "/stories/$storyId/viewers", null, bob).contains("\"sia\""))

        val text = mutableStateOf("Schön!")
        val sent = mutableStateOf(0)
        vm.viewModelScope.launch { StoryReplySender(vm, vm.getStrings(), story, story.user, "Schön!", text, sent).send() }
        // Both conditions are needed: sent counting up to 1 and the text field being cleared after
        // the reply goes out.
        assertTrue(driver.waitFor { sent.value == 1 && text.value == "" })
        assertTrue(http("GET", "/conversations", null, bob).contains("sia"))
    }

    @Test
    fun ownerSeesViewersAndDeletesTheStory() {
        val story = publishStory()
        // The second account follows the owner and marks the story seen over HTTP, so
        // loadStoryViewers has exactly one viewer to return.
        http("POST", "/users/sia/follow", "{}", bob)
        http("POST", "/stories/${story.id}/seen", "{}", bob)
        var viewers: List<com.sybenix.app.data.UserCard>? = null
        vm.viewModelScope.launch { viewers = vm.loadStoryViewers(story.id, 0) }
        assertTrue(driver.waitFor { viewers != null })
        assertEquals(listOf("bob"), viewers!!.map { it.username })

        val pages = mutableStateOf(listOf(listOf(story)))
        var closed = false
        // After delete, the close callback must fire and the story's only column in pages must be
        // empty.
        vm.viewModelScope.launch { StoryDeleter(vm, story, listOf(story), { closed = true }, pages, mutableIntStateOf(0), mutableIntStateOf(0)).delete() }
        assertTrue(driver.waitFor { closed })
        assertTrue(pages.value.single().isEmpty())
        // The archive starts holding the story, so the wait for it to empty proves the loader
        // replaced it from the server.
        val archive = mutableStateOf(listOf(story))
        vm.viewModelScope.launch { StoriesArchiveLoader(vm, archive) }
        assertTrue(driver.waitFor { archive.value.isEmpty() })
    }

    @Test
    fun aStoryOfAnotherUserCannotBeDeleted() {
        val storyId = bobsStory()
        var rows: List<com.sybenix.app.data.StoryRow>? = null
        vm.viewModelScope.launch { rows = vm.loadStoryFeed() }
        assertTrue(driver.waitFor { rows != null })
        val story = rows!!.single().stories.single()
        var closed = false
        vm.viewModelScope.launch { StoryDeleter(vm, story, listOf(story), { closed = true }, mutableStateOf(listOf(listOf(story))), mutableIntStateOf(0), mutableIntStateOf(0)).delete() }
        // The test takes vm.message with a true second part as the refusal signal. closed must
        // stay false, and the owner can still fetch the story.
        assertTrue(driver.waitFor { vm.message.value?.second == true })
        assertFalse(closed)
        assertTrue(http("GET", "/stories/$storyId", null, bob).contains("\"story\""))
    }

    @Test
    fun highlightsAreCreatedFilledEmptiedAndOpened() {
        val story = publishStory()
        var done = false
        // The title is given with surrounding spaces and later read back as "Sommer", so it is
        // trimmed somewhere on the create path.
        vm.viewModelScope.launch { HighlightCreateRequest(vm, { done = true }, mutableStateOf("  Sommer "), mutableStateOf(setOf(story.id))) }
        assertTrue(driver.waitFor { done })
        val highlights = mutableStateOf<List<Highlight>?>(null)
        vm.viewModelScope.launch { HighlightsFetchAction(vm, highlights)() }
        assertTrue(driver.waitFor { highlights.value != null })
        val highlight = highlights.value!!.single()
        assertEquals("Sommer", highlight.title)
        assertEquals(listOf(story.id), highlight.stories.map { it.id })

        // A second highlight from one story (the viewer's "new highlight" button), then the story added to the first again.
        vm.viewModelScope.launch { CreateHighlightJob(vm, story, mutableStateOf("Zwei"), vm.getStrings()) { done = false }.run(this) }
        assertTrue(driver.waitFor { !done })
        assertEquals(vm.getStrings().highlightCreated, vm.message.value?.first)

        val columns = mutableStateOf(listOf(listOf(story)))
        var emptied = false
        // Removes the highlight's only story; the emptied callback must fire and the single column
        // must end up empty.
        vm.viewModelScope.launch { RemoveStoryFromHighlight(vm, highlight, listOf(listOf(story)), { emptied = true }, story, columns, mutableIntStateOf(0))(this) }
        assertTrue(driver.waitFor { emptied })
        assertTrue(columns.value.single().isEmpty())

        val byUser = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { HighlightsFetcher(vm, "sia", byUser)(this) }
        assertTrue(driver.waitFor { byUser.value != null })
        // Only "Zwei" is listed, so the first highlight, now empty, is no longer returned. The
        // fetcher's state is untyped, hence the casts.
        assertEquals(listOf("Zwei"), (byUser.value as List<*>).map { (it as Highlight).title })
        val second = (byUser.value as List<*>).single() as Highlight
        var added: Boolean? = null
        vm.viewModelScope.launch { added = vm.addStoryToHighlight(second, story.id) }
        // addStoryToHighlight reports success as a Boolean, and the wait needs true, not just a
        // finished call.
        assertTrue(driver.waitFor { added == true })
    }

    @Test
    fun highlightsComeFromTheCacheWhenTheServerIsGone() {
        val story = publishStory()
        var created: Boolean? = null
        vm.viewModelScope.launch { created = vm.createHighlight("Alt", listOf(story.id)) }
        assertTrue(driver.waitFor { created == true })
        val shown = mutableStateOf<Any?>(null)
        // This fetch, made while the server runs, produces what the fetch after shutdown must
        // still return.
        vm.viewModelScope.launch { HighlightsFetcher(vm, "sia", shown)(this) }
        assertTrue(driver.waitFor { shown.value != null })
        driver.server.shutdown()
        val offline = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { HighlightsFetcher(vm, "sia", offline)(this) }
        assertTrue(driver.waitFor { offline.value != null })
        assertEquals(listOf("Alt"), (offline.value as List<*>).map { (it as Highlight).title })
        // After the failed fetch the view model reports itself offline.
        assertFalse(vm.isOnline())
    }

    // ---- Through the app's shell: the feed tab's tray, the viewer, the composer, the profile's highlights ----

    private fun merged(): List<SemanticsNode> = ComposeSemantics.roots(driver.activity.window.decorView).flatMap { r ->
        r.measureAndLayoutForTest()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        walk(r.semanticsOwner.rootSemanticsNode)
        out
    }

    /**
     * Joins a node's Text values and content descriptions, and missing properties count as empty
     * lists.
     */
    private fun SemanticsNode.labels() = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /**
     * Rebuilt on every call, so polling it follows the UI as it changes.
     */
    private fun shown(): List<String> = merged().flatMap { it.labels() }

    /** Taps what a finger reaches showing [text] in any case, once it is shown. */
    private fun tapTop(text: String) {
        // Waits up to 5000 ms for a case-insensitive match, and the failure message lists every
        // label shown. It then taps the first matching label in tree order, spelled as shown, so
        // tapTop(s.removeFromHighlight) can reach an upper-cased label.
        assertTrue("nothing to tap with '$text': ${shown()}", driver.waitFor(5000) { shown().any { it.equals(text, true) } })
        driver.tap(shown().first { it.equals(text, true) })
    }

    @Test
    fun theFeedTrayShowsAFollowedUsersStoryAndItsViewerMarksItSeenAndSendsAReply() {
        val storyId = bobsStory()
        driver.settle(1000)
        driver.tap("ui_feed")
        assertTrue(driver.waitFor { "bob" in shown() })
        tapTop("B")
        // Polls the viewers endpoint, because opening the viewer from the tray is what records the
        // view.
        assertTrue(driver.waitFor { http("GET", "/stories/$storyId/viewers", null, bob).contains("\"sia\"") })
        // Types into the field labelled with the reply placeholder string.
        driver.type(vm.getStrings().replyPlaceholder, "Schön!")
        tapTop("ui_send")
        assertTrue(driver.waitFor { http("GET", "/conversations", null, bob).contains("sia") })
    }

    @Test
    fun aStoryIsMadeFromAPickedPictureWithATextOverlayItsViewersShownAndDeletedInItsViewer() {
        val s = vm.getStrings()
        driver.settle(1000)
        driver.tap("ui_feed")
        assertTrue(driver.waitFor { s.yourStory in shown() })
        driver.tap("+")
        // The picked file is handed to the composer the way a gallery choice would be.
        driver.pick(File(driver.context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1)) })
        driver.type(s.textOverlayTitle(), "Los!")
        assertTrue(driver.waitFor { "Los!" in shown() }) // the preview, once the picture is uploaded
        tapTop(s.publishLabel())
        var mine: List<Story>? = null
        // Each poll launches a fresh loadMyStories and checks whatever result has already landed,
        // so a pass may come from an earlier poll's load.
        assertTrue(driver.waitFor { vm.viewModelScope.launch { mine = vm.loadMyStories() }; mine?.singleOrNull()?.media?.overlay?.text == "Los!" })
        assertTrue(driver.waitFor { s.yourStory in shown() })
        // Sia's own avatar in the tray opens her row once it has a story (the tab bar's profile tab shows an "S" too).
        assertTrue(driver.waitFor { merged().count { it.config.getOrNull(SemanticsActions.OnClick) != null && "S" in it.labels() } == 2 })
        http("POST", "/users/sia/follow", "{}", bob)
        // The second account follows and marks the story seen, so the viewers list has an entry to
        // show.
        http("POST", "/stories/${mine!!.single().id}/seen", "{}", bob)
        driver.tap("S")
        tapTop("ui_eye")
        assertTrue(driver.waitFor { s.viewers in shown() && "bob" in shown() })
        // Goes back from the viewers list to the story viewer, where the delete action is tapped.
        driver.back()
        tapTop(s.deleteStory)
        mine = null
        // mine is cleared and polled again the same way until the loaded list is empty.
        assertTrue(driver.waitFor { vm.viewModelScope.launch { mine = vm.loadMyStories() }; mine?.isEmpty() == true })
    }

    @Test
    fun aHighlightIsMadeOnTheProfileOpenedAndEmptied() {
        val story = publishStory()
        val s = vm.getStrings()
        driver.settle(1000)
        // The profile shows the new-highlight entry once the story exists and the screen has
        // settled.
        assertTrue(driver.waitFor { s.newHighlight in shown() })
        tapTop("+")
        driver.type(s.highlightName, "Sommer")
        // The sheet's story thumbnails: square, unlabelled and clickable.
        assertTrue(driver.waitFor { merged().any { it.config.getOrNull(SemanticsActions.OnClick) != null && it.labels().isEmpty() && it.size.width == it.size.height && it.size.width > 0 } })
        // Invokes the last matching node's OnClick action directly, since there is no label for
        // driver.tap to find.
        merged().last { it.config.getOrNull(SemanticsActions.OnClick) != null && it.labels().isEmpty() && it.size.width == it.size.height && it.size.width > 0 }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Lets the selection recompose before the create button is tapped.
        driver.settle()
        tapTop(s.create)
        assertTrue(driver.waitFor { "Sommer" in shown() })
        var highlights: List<Highlight>? = null
        vm.viewModelScope.launch { highlights = vm.loadHighlights("sia") }
        assertTrue(driver.waitFor { highlights != null })
        assertEquals(listOf(story.id), highlights!!.single().stories.map { it.id })
        tapTop("Sommer")
        // The label shows upper-cased, so the check upper-cases the string, while tapTop matches
        // it case-insensitively.
        assertTrue(driver.waitFor { s.removeFromHighlight.uppercase() in shown() })
        tapTop(s.removeFromHighlight)
        assertTrue(driver.waitFor { vm.viewModelScope.launch { highlights = vm.loadHighlights("sia") }; highlights?.isEmpty() == true }) // an emptied highlight is gone
    }
}
