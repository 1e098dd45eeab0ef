/*
 * Signs in a new account before each test and checks posts, likes, comments, deletions,
 * milestones, place and song search, and publishing. Each job is first launched directly on
 * viewModelScope, then driven through FeedScreen, ThreadScreen and the app's feed tab. The http
 * helper reaches the server with OkHttp and a bearer token to create posts, accounts, rules and
 * follows as another client would. Job results land in states or callbacks passed into the jobs,
 * which the tests poll with driver.waitFor. Offline cases come from driver.server.shutdown(),
 * after which isOnline() reads false, or from vm.setOnline(false), and onScreen draws a frame
 * before reading texts so lazy list items exist.
 */
package com.sybenix.app

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import app.main.MainViewModel
import app.main.SessionState
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import app.ui2.ActionSet
import app.ui2.CommentDeleteRequest
import app.ui2.MediaPickerState
import app.ui2.PublishAction
import app.ui2.SoundDraft
import com.sybenix.app.data.TextOverlay
import java.io.File
import app.ui2.CommentLikeAction
import app.ui2.MilestoneSubmitter
import app.ui2.PlacesSearchLambda
import app.ui2.PostDeleter
import app.ui2.PostLoadJob
import app.ui2.SongPreviewLoader
import app.ui2.SongSearchTask
import app.ui2.UserPostsLoader
import app.ui2.addComment
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.Place
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import com.sybenix.app.data.Song
import com.sybenix.app.data.Vehicle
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
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.nav.LocalTabNavigator
import app.social.ThreadScreen
import app.sync.FeedScreen
import app.ui2.AppTheme
import app.ui2.Screen
import app.ui2.TabNavigator

/** Feed, posts and comments: each job as the app runs it, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedTest {
    /**
     * signUp fills these before each test; JUnit makes a new instance per test, so nothing carries
     * over between tests.
     */
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel

    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        // login is launched on viewModelScope; the next line holds the test until the session
        // reaches Main, or fails it.
        vm.viewModelScope.launch { vm.login("fay", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    @After fun stop() = driver.stop()

    /** Sends [body] to the stand-in as the holder of [token] would from another device; the answer's JSON. */
    private fun http(method: String, path: String, body: String?, token: String?): String {
        // Paths are relative to /api, so callers pass "/posts", "/rules" and the like.
        val b = Request.Builder().url(driver.baseUrl + "/api" + path)
            .method(method, body?.toRequestBody("application/json".toMediaType()))
        // Without a token no Authorization header is sent, as when registering an account.
        token?.let { b.header("Authorization", "Bearer $it") }
        // use closes the response; the body is read whatever the status, so error answers such as
        // "post not found" also come back as text.
        return OkHttpClient().newCall(b.build()).execute().use { it.body!!.string() }
    }

    private fun newPost(text: String, token: String? = vm.api.token): Int =
        Json.parseToJsonElement(http("POST", "/posts", """{"text":"$text"}""", token)).jsonObject["post"]!!.jsonObject["id"]!!.jsonPrimitive.int

    private fun loadPost(id: Int): Post {
        val state = mutableStateOf<Post?>(null)
        // The job is invoked with the launching coroutine's scope and writes the loaded post into
        // state; null means not loaded yet.
        vm.viewModelScope.launch { PostLoadJob(vm, id, state)(this) }
        assertTrue(driver.waitFor { state.value != null })
        return state.value!!
    }

    @Test
    fun postIsLoadedAndServedFromTheCacheWhenTheServerIsGone() {
        val id = newPost("Erster Lauf")
        assertEquals("Erster Lauf", loadPost(id).text)
        driver.server.shutdown()
        // With the server down, the second load is served from the cache, and the failed request
        // leaves the view model offline.
        assertEquals("Erster Lauf", loadPost(id).text)
        assertFalse(vm.isOnline())
    }

    @Test
    fun likeAndUnlikeAPost() {
        val post = loadPost(newPost("Like me"))
        val seen = mutableListOf<Post?>()
        vm.viewModelScope.launch { app.ui2.PostLikeAction(vm, post) { seen += it }.run() }
        assertTrue(driver.waitFor { seen.size == 1 })
        assertTrue(seen[0]!!.liked && seen[0]!!.likes == 1)
        // The second action gets the post from the first callback (liked, 1 like) and turns it
        // back to not liked with 0 likes.
        vm.viewModelScope.launch { app.ui2.PostLikeAction(vm, seen[0]!!) { seen += it }.run() }
        assertTrue(driver.waitFor { seen.size == 2 })
        assertTrue(!seen[1]!!.liked && seen[1]!!.likes == 0)
    }

    @Test
    fun likeWhileOfflineSendsNothing() {
        val post = loadPost(newPost("Offline"))
        vm.setOnline(false)
        var called = false
        vm.viewModelScope.launch { app.ui2.PostLikeAction(vm, post) { called = true }.run() }
        assertTrue(driver.waitFor { vm.message.value?.first == vm.getStrings().offlineMessage() })
        // The offline notice is the only effect: the callback never runs, and a later load still
        // shows 0 likes.
        assertFalse(called)
        assertEquals(0, loadPost(post.id).likes)
    }

    @Test
    fun commentAndReplyKeepTheThreadOpen() {
        val id = newPost("Thread")
        val post = mutableStateOf<Any?>(null)
        val composer = mutableStateOf<Any?>("Gut gemacht")
        val replyTo = mutableStateOf<Any?>(null)
        val expanded = mutableListOf<Int>()
        // The arguments are the post id, the text and no parent, then the states the thread screen
        // holds; the composer starts out holding the comment's text.
        vm.viewModelScope.launch { addComment(vm, id, "Gut gemacht", null, post, composer, replyTo, expanded) }
        assertTrue(driver.waitFor { (post.value as Post?)?.commentList?.size == 1 })
        // A sent comment clears the composer to an empty string.
        assertEquals("", composer.value)
        val top = (post.value as Post).commentList.first()
        // Passing the top comment as the parent makes a reply: its parentId is the top comment's
        // id, and that id is added to expanded, which keeps the thread open.
        vm.viewModelScope.launch { addComment(vm, id, "Danke", top, post, composer, replyTo, expanded) }
        assertTrue(driver.waitFor { (post.value as Post).commentList.size == 2 })
        assertEquals(top.id, (post.value as Post).commentList.last().parentId)
        assertEquals(listOf(top.id), expanded)
    }

    /**
     * Creates a post, adds one top-level comment with throwaway composer states, and returns that
     * comment as the loaded post lists it.
     */
    private fun commented(): CommentItem {
        val id = newPost("Kommentare")
        val post = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { addComment(vm, id, "Top", null, post, mutableStateOf(""), mutableStateOf(null), mutableListOf()) }
        assertTrue(driver.waitFor { post.value != null })
        return (post.value as Post).commentList.first()
    }

    @Test
    fun likeAndUnlikeAComment() {
        val comment = commented()
        val seen = mutableListOf<Post>()
        vm.viewModelScope.launch { CommentLikeAction(vm, comment) { seen += it } }
        assertTrue(driver.waitFor { seen.size == 1 })
        // The callback gets the whole post, so the liked comment is read back from its list; the
        // second action is given that liked copy.
        val liked = seen[0].commentList.first()
        assertTrue(liked.liked && liked.likes == 1)
        vm.viewModelScope.launch { CommentLikeAction(vm, liked) { seen += it } }
        assertTrue(driver.waitFor { seen.size == 2 })
        assertFalse(seen[1].commentList.first().liked)
    }

    @Test
    fun deleteAComment() {
        val comment = commented()
        var updated: Post? = null
        vm.viewModelScope.launch { CommentDeleteRequest(vm, comment) { updated = it as Post } }
        assertTrue(driver.waitFor { updated != null })
        // The callback hands back the post, which no longer lists the deleted comment.
        assertTrue(updated!!.commentList.isEmpty())
    }

    @Test
    fun ownPostIsDeletedAnotherOnesIsRefused() {
        val mine = loadPost(newPost("Weg damit"))
        var deleted = false
        vm.viewModelScope.launch { PostDeleter(vm, mine) { deleted = true }.run() }
        assertTrue(driver.waitFor { deleted })
        // The server now answers the post's GET with "post not found".
        assertTrue(http("GET", "/posts/${mine.id}", null, vm.api.token).contains("post not found"))

        val other = Json.parseToJsonElement(http("POST", "/auth/register",
            """{"username":"gus","password":"secret1","display_name":"Gus"}""", null)).jsonObject["token"]!!.jsonPrimitive.content
        val theirs = loadPost(newPost("Meins", other))
        deleted = false
        vm.viewModelScope.launch { PostDeleter(vm, theirs) { deleted = true }.run() }
        // A refusal sets the message with true as its second member and never calls back.
        assertTrue(driver.waitFor { vm.message.value?.second == true })
        assertFalse(deleted)
    }

    @Test
    fun milestoneIsPostedAndShownOnTheOwnProfile() {
        var done = false
        // The vehicle key "car" is what the posted milestone carries, as the profile check below
        // confirms.
        vm.viewModelScope.launch { MilestoneSubmitter(vm, vm.getStrings(), { done = true }, Vehicle("car", "Car", "land")).submit() }
        assertTrue(driver.waitFor { done })
        assertEquals(vm.getStrings().milestonePosted(), vm.message.value?.first)

        val profile = mutableStateOf<Any?>(null)
        val posts = mutableStateOf<Any?>(null)
        val hasMore = mutableStateOf<Any?>(null)
        // Loads the signed-in user's profile by the id as text and fills profile, posts and
        // hasMore; hasMore is false because only one post exists.
        vm.viewModelScope.launch { UserPostsLoader(vm, vm.getState()!!.user.id.toString(), profile, posts, hasMore)(this) }
        assertTrue(driver.waitFor { posts.value != null })
        assertEquals("fay", (profile.value as Profile).username)
        val list = posts.value as List<*>
        assertEquals("car", (list.single() as Post).vehicle)
        assertEquals(false, hasMore.value)
    }

    @Test
    fun placeSearchFallsBackToTheCacheOffline() {
        val query = mutableStateOf("  ber ")
        // results starts with a placeholder, so the wait ends only once the search replaces it;
        // the spaces around the query do not stop the match.
        val results = mutableStateOf<List<Place>>(listOf(Place("x", "")))
        vm.viewModelScope.launch { PlacesSearchLambda(vm, query, results)(this) }
        assertTrue(driver.waitFor { results.value.firstOrNull()?.name == "Brandenburger Tor" })
        driver.server.shutdown()
        // Emptying results first lets the next wait show that the cached answer was written back.
        results.value = emptyList()
        vm.viewModelScope.launch { PlacesSearchLambda(vm, query, results)(this) }
        assertTrue(driver.waitFor { results.value.isNotEmpty() })
        assertFalse(vm.isOnline())
        // One letter sends nothing and clears the list.
        query.value = "b"
        vm.viewModelScope.launch { PlacesSearchLambda(vm, query, results)(this) }
        // The earlier results were non-empty, so an empty list shows that a one-letter query
        // clears them.
        assertTrue(driver.waitFor { results.value.isEmpty() })
    }

    @Test
    fun songSearchAndItsPreview() {
        val query = mutableStateOf("pacers")
        val results = mutableStateOf<List<Song>>(emptyList())
        vm.viewModelScope.launch { SongSearchTask(vm, query, results)(this) }
        // The query "pacers" yields two songs; the first one's id is the preview to load.
        assertTrue(driver.waitFor { results.value.size == 2 })
        val player = ExoPlayer.Builder(driver.activity).build()
        val song = mutableStateOf<Long?>(results.value.first().id)
        vm.viewModelScope.launch { SongPreviewLoader(player, vm, song).load() }
        assertTrue(driver.waitFor { player.currentMediaItem != null })
        // trimEnd('/') keeps a trailing slash in baseUrl from doubling; the preview URL embeds
        // song id 1, the first result.
        assertEquals(driver.baseUrl.trimEnd('/') + "/api/songs/1/preview", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The player is released so it does not outlive the test.
        player.release()
    }

    private fun rule(): Int {
        // Creates a tappable constant rule with base 10 over HTTP, waits for the view model's
        // state to hold it after the outbox flush, and returns its id.
        val body = """{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":10,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}"""
        http("POST", "/rules", body, vm.api.token)
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.getState()?.rules?.isNotEmpty() == true })
        return vm.getState()!!.rules.first().id
    }

    /** A file the device's picker would hand over. */
    private fun picked(name: String, bytes: ByteArray): Uri =
        Uri.fromFile(File(driver.context.cacheDir, name).apply { writeBytes(bytes) })

    /**
     * Holds the states a PublishAction reads and writes: publishing starts true and is expected to
     * end false, and finished is set only by the ActionSet callback.
     */
    private class Composer(val slides: List<MediaPickerState>, text: String, tags: Set<String> = emptySet(), place: Place? = null, val sound: SoundDraft? = null) {
        var finished = false
        val publishing = mutableStateOf(true)
        val caption = mutableStateOf(text)
        val tags = mutableStateOf(tags)
        val place = mutableStateOf(place)
        // Each call builds a new action over the same states, so a retry sees the caption and
        // flags the first attempt left behind.
        fun action(vm: MainViewModel) = PublishAction(slides, false, vm, ActionSet { finished = true }, mutableStateOf(sound), publishing,
            mutableIntStateOf(5), vm.getStrings(), caption, tags, this.place)
    }

    @Test
    fun publishAPostWithMediaTagsPlaceSoundAndTriggers() {
        val ruleId = rule()
        val before = vm.getState()!!.momentum
        // A second account is registered first so the tag on the post resolves to a user.
        http("POST", "/auth/register", """{"username":"gus","password":"secret1","display_name":"Gus"}""", null)
        val image = picked("shot.png", byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3))
        val slide = MediaPickerState(false, image)
        // The view model turns the picked file into a media item; the wait ends once that item is
        // set on the slide.
        vm.viewModelScope.launch { slide.mediaItem.value = vm.loadMediaItem(image) }
        assertTrue(driver.waitFor { slide.mediaItem.value != null })
        slide.overlay.value = TextOverlay("Ziel!", 0.3f, 0.7f, "yellow", 0.1f)
        // The slide asks for the rule to fire twice, which the post's single trigger records as
        // times 2.
        slide.triggerCounts.value = mapOf(ruleId to 2)
        // The sound title has spaces around it, and the post carries it trimmed.
        val sound = SoundDraft(picked("song.mp3", ByteArray(64) { it.toByte() }), " Morning Run ", 8000, 1500, 4000)
        val c = Composer(listOf(slide), "Geschafft", setOf("gus"), Place("Hyde Park", "London", 51.5073, -0.1657), sound)
        // invokeSuspend runs the whole publish in this coroutine; finished together with
        // publishing false marks success.
        vm.viewModelScope.launch { c.action(vm).invokeSuspend() }
        assertTrue(driver.waitFor { c.finished && !c.publishing.value })
        assertEquals(vm.getStrings().postPublished, vm.message.value?.first)
        assertEquals(1, vm.postCount.value)
        // The rules the post names were triggered, and the state was loaded again.
        assertTrue(driver.waitFor { vm.getState()!!.momentum > before })

        val posts = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { UserPostsLoader(vm, "fay", mutableStateOf(null), posts, mutableStateOf(null))(this) }
        assertTrue(driver.waitFor { posts.value != null })
        val post = (posts.value as List<*>).single() as Post
        assertEquals("Geschafft", post.text)
        // The post refers to the uploaded media item by id and keeps the slide's overlay text.
        assertEquals(slide.mediaItem.value!!.id, post.media.single().id)
        assertEquals("Ziel!", post.media.single().overlay?.text)
        assertEquals(listOf("gus"), post.tags.map { it.username })
        assertEquals("Hyde Park", post.location?.name)
        assertEquals("Morning Run", post.sound?.title)
        assertEquals(2.5, post.sound!!.duration, 0.01)
        assertEquals(2, post.triggers.single().times)
    }

    @Test
    fun anEmptyPostIsRefused() {
        val c = Composer(emptyList(), "  ")
        // With only spaces and no slides, the action refuses: it posts a message with true as its
        // second member, and no post is counted.
        vm.viewModelScope.launch { c.action(vm).invokeSuspend() }
        assertTrue(driver.waitFor { !c.publishing.value })
        assertEquals(true, vm.message.value?.second)
        assertFalse(c.finished)
        assertEquals(0, vm.postCount.value)
    }

    @Test
    fun publishWhileOfflineSendsNothingAndTriesAgainNextTime() {
        val c = Composer(emptyList(), "Später")
        vm.setOnline(false)
        vm.viewModelScope.launch { c.action(vm).invokeSuspend() }
        // Offline, the attempt ends with publishing false and nothing finished; afterwards
        // isOnline() reads true again.
        assertTrue(driver.waitFor { !c.publishing.value })
        assertFalse(c.finished)
        assertTrue(vm.isOnline())
        // publishing is set back to true, as it was when the first attempt started, before a retry
        // that goes through.
        c.publishing.value = true
        vm.viewModelScope.launch { c.action(vm).invokeSuspend() }
        assertTrue(driver.waitFor { c.finished })
    }

    // ---- the screens, driven as a user would ----

    private val pushed = mutableListOf<Screen>()

    private fun show(content: @Composable () -> Unit) {
        // This is the same wrapper as in ExtensionsTest: the first navigator callback collects
        // pushed screens, and the other two do nothing.
        driver.activity.setContent { AppTheme { CompositionLocalProvider(LocalTabNavigator provides TabNavigator({ pushed += it }, {}, {})) { content() } } }
        driver.settle()
    }

    /** Robolectric draws no frames; a frame's draw (which lays out a lazy list's items) is done here. */
    private fun onScreen(text: String) = driver.waitFor {
        val root = driver.activity.window.decorView
        // Bitmap.createBitmap throws on a zero width or height, which the decor view can have
        // before layout, hence the coercion to at least 1.
        root.draw(android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), android.graphics.Bitmap.Config.ARGB_8888)))
        driver.texts().contains(text)
    }

    /** gus, followed by fay, has posted "Bergtour"; its id. */
    private fun followedPost(): Int {
        val token = Json.parseToJsonElement(http("POST", "/auth/register", """{"username":"gus","password":"secret1","display_name":"Gus"}""", null))
            .jsonObject["token"]!!.jsonPrimitive.content
        // The signed-in account follows the new one, so its post shows in the feed.
        http("POST", "/users/gus/follow", "{}", vm.api.token)
        return newPost("Bergtour", token)
    }

    @Test
    fun theFeedShowsAFollowedUsersPostAndItIsLiked() {
        val id = followedPost()
        show { FeedScreen(vm, rememberLazyListState()) }
        // The texts seen so far serve as the failure message, showing what was on screen instead.
        assertTrue(driver.texts().toString(), onScreen("Bergtour"))
        // The like button's label carries the count: "Like · 0" becomes "Unlike · 1", and the
        // server confirms the like.
        driver.tap("Like · 0")
        assertTrue(onScreen("Unlike · 1"))
        assertTrue(loadPost(id).liked)
    }

    @Test
    fun aPostsThreadIsOpenedAndCommented() {
        val id = followedPost()
        show { FeedScreen(vm, rememberLazyListState()) }
        assertTrue(onScreen("0 comments"))
        driver.tap("0 comments")
        // The navigator only records, so pushed holds exactly the thread screen, and ThreadScreen
        // is then shown by hand.
        assertEquals(listOf<Screen>(Screen.Thread(id)), pushed)
        show { ThreadScreen(vm, id) }
        assertTrue(onScreen("Bergtour"))
        driver.type(null, "Stark!")
        // After SEND the count label reads "1 comments", and the server holds exactly the typed
        // text as the post's only comment.
        driver.tap("SEND")
        assertTrue(onScreen("1 comments"))
        assertEquals(listOf("Stark!"), loadPost(id).commentList.map { it.text })
    }

    @Test
    fun aTextPostIsPublishedFromTheFeed() {
        show { FeedScreen(vm, rememberLazyListState()) }
        driver.type(null, "Morgenlauf")
        driver.tap("PUBLISH")
        assertTrue(onScreen("Morgenlauf"))
        assertEquals(1, vm.postCount.value)
        // The published post appears in the feed and offers Delete.
        assertTrue(onScreen("Delete"))
    }

    // ---- the composer's parts, through the app's own shell ----

    /** The feed tab with the composer's parts open. */
    private fun openComposer() {
        driver.settle(1000)
        driver.tap("ui_feed")
        driver.tap(vm.getStrings().composerOptions().uppercase())
    }

    /** Types [text] as the caption and publishes; the one post on fay's profile. */
    private fun publish(text: String): Post {
        driver.type(null, text)
        driver.tap("PUBLISH")
        // postCount reaching 1 marks the publish as done; the post is then read back from the
        // profile's posts.
        assertTrue(driver.waitFor { vm.postCount.value == 1 })
        val posts = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { UserPostsLoader(vm, "fay", mutableStateOf(null), posts, mutableStateOf(null))(this) }
        assertTrue(driver.waitFor { posts.value != null })
        return (posts.value as List<*>).single() as Post
    }

    @Test
    fun aPostWithAPickedPictureAndARuleTriggerIsPublishedFromTheFeed() {
        // The rule must exist before the composer opens, so its trigger chip appears as "RUN ×0",
        // and each tap adds one.
        val ruleId = rule()
        openComposer()
        driver.tap("CHOOSE FROM GALLERY")
        driver.pick(File(driver.context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) })
        // The upload has ended once the slide reads "Photo 1 ✓".
        assertTrue(onScreen("Photo 1 ✓"))
        driver.tap("RUN ×0")
        assertTrue(onScreen("RUN ×1"))
        val post = publish("Gipfel")
        assertEquals("Gipfel", post.text)
        assertEquals(1, post.media.size)
        assertEquals(ruleId, post.triggers.single().ruleId)
        // The feed shows the post's picture page with its rule trigger.
        assertTrue(driver.waitFor { driver.visibleTexts().any { it.startsWith("Run ") } })
    }

    @Test
    fun aPictureStillUploadingWhenThePartsCloseIsPublished() {
        openComposer()
        driver.tap("CHOOSE FROM GALLERY")
        // settle = false is what lets the next taps happen while the upload is still in flight.
        driver.pick(File(driver.context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) }, settle = false)
        // The parts close before the upload has ended, and open again.
        repeat(2) { driver.tap(vm.getStrings().composerOptions().uppercase()) }
        // The slide still completes: its label and the published post's single media item show the
        // upload was kept.
        assertTrue(onScreen("Photo 1 ✓"))
        assertEquals(1, publish("Gipfel").media.size)
    }

    @Test
    fun aPostWithAPlaceFromThePlaceSearchIsPublishedFromTheFeed() {
        openComposer()
        // The search for "ber" lists the place; choosing it shows the place with a pin prefix, and
        // it becomes the post's location.
        driver.type("Place", "ber")
        assertTrue(onScreen("Brandenburger Tor"))
        driver.tap("Brandenburger Tor")
        assertTrue(onScreen("📍 Brandenburger Tor"))
        assertEquals("Brandenburger Tor", publish("Stadtlauf").location?.name)
    }

    @Test
    fun aPostWithASoundFromTheSongSearchIsPublishedFromTheFeed() {
        openComposer()
        driver.type("Sound", "pacers")
        // The song result is shown with its artist and title, and choosing it marks the sound with
        // ♪.
        assertTrue(onScreen("The Pacers – Morning Run"))
        driver.tap("The Pacers – Morning Run")
        // The preview was fetched and becomes the post's sound.
        assertTrue(onScreen("♪ The Pacers – Morning Run"))
        assertEquals("The Pacers – Morning Run", publish("Mit Musik").sound?.title)
    }

    @Test
    fun aMilestoneIsPostedFromTheFeed() {
        openComposer()
        // The milestone needs no caption: tapping the button posts it at once, and the message
        // confirms it.
        driver.tap(vm.getStrings().postMilestone().uppercase())
        assertTrue(driver.waitFor { vm.message.value?.first == vm.getStrings().milestonePosted() })
        assertEquals(1, vm.postCount.value)
        val posts = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { UserPostsLoader(vm, "fay", mutableStateOf(null), posts, mutableStateOf(null))(this) }
        assertTrue(driver.waitFor { posts.value != null })
        // The expected key is the meta vehicle at the index the state's vehicle holds, and the
        // feed shows it in angle brackets.
        val vehicle = vm.getMeta()!!.vehicles[vm.getState()!!.vehicle.index].key
        assertEquals(vehicle, ((posts.value as List<*>).single() as Post).vehicle)
        // The feed shows the milestone's vehicle.
        assertTrue(driver.waitFor { "<$vehicle>" in driver.visibleTexts() })
    }
}
