/*
 * Robolectric tests of profiles, follows and follow requests, blocks, sharing, user search and the
 * notifications inbox. signUp logs Ann in through the view model. other registers more users, each
 * with their own ApiClient, so they act over HTTP as separate devices, and call sends raw requests
 * for either side. Most tests launch ui2 tasks and loaders on viewModelScope with Compose state
 * holders and poll driver.waitFor. The others render a screen through show, which records pushed
 * screens, or tap through the main shell. Offline paths are tested either by shutting the server
 * down or by calling setOnline(false).
 */
package com.sybenix.app

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.call.ApiClient
import app.main.MainViewModel
import app.main.SessionState
import app.main.refreshMainState
import app.main.loadNotifications
import app.nav.LocalTabNavigator
import app.social.NotificationsScreen
import app.social.ProfileScreen
import app.social.RelationsScreen
import app.social.SearchScreen
import app.ui2.AppTheme
import app.ui2.Screen
import app.ui2.TabNavigator
import app.ui2.FetchBlocksCoroutine
import app.ui2.FollowProfileTask
import app.ui2.NotificationsLoader
import app.ui2.PagedFetch
import app.ui2.UnfollowJob
import app.ui2.UserPostsLoader
import app.ui2.UserSearchTask
import app.ui2.acceptFollowRequest
import app.ui2.blockUserJob2
import app.ui2.loadFollowList
import com.sybenix.app.data.NotificationItem
import com.sybenix.app.data.Post
import com.sybenix.app.data.Profile
import com.sybenix.app.data.UserCard
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Profiles, follows, follow requests, blocks, user search, the notifications inbox. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel

    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        vm.viewModelScope.launch { vm.login("ann", "secret1", true) }
        // The wait ends once login has switched the screen to Main.
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    @After fun stop() = driver.stop()

    /** Another user, signed up over HTTP as their own device would. */
    private fun other(name: String): ApiClient = ApiClient(driver.baseUrl, null, "en").also { api ->
        api.token = call(api, "POST", "/auth/register", """{"username":"$name","password":"secret1","display_name":"${name.uppercase()}"}""")["token"]!!.jsonPrimitive.content
    }

    /**
     * Blocks on one raw request and parses the reply as a JSON object; a missing field fails at
     * the caller's !!.
     */
    private fun call(api: ApiClient, method: String, path: String, body: String? = null): JsonObject = runBlocking {
        api.json.parseToJsonElement(api.request(method, path, body?.let { api.json.parseToJsonElement(it) })).jsonObject
    }

    private fun profileOf(name: String): Profile {
        val profile = mutableStateOf<Any?>(null)
        // The posts and paging states are throwaway; profile is typed Any?, so the result is cast.
        vm.viewModelScope.launch { UserPostsLoader(vm, name, profile, mutableStateOf(null), mutableStateOf(null))(this) }
        assertTrue(driver.waitFor { profile.value != null })
        return profile.value as Profile
    }

    @Test
    fun profileLoadsWithPostsAndFallsBackToTheCacheOffline() {
        val bob = other("bob")
        call(bob, "POST", "/posts", """{"text":"Hello"}""")
        val profile = mutableStateOf<Any?>(null); val posts = mutableStateOf<Any?>(null); val more = mutableStateOf<Any?>(null)
        vm.viewModelScope.launch { UserPostsLoader(vm, "bob", profile, posts, more)(this) }
        // The wait is on posts, and the profile is read as soon as they arrive.
        assertTrue(driver.waitFor { posts.value != null })
        assertEquals("bob", (profile.value as Profile).username)
        assertEquals(listOf("Hello"), (posts.value as List<*>).map { (it as Post).text })
        // Bob has a single post, so there is no further page.
        assertEquals(false, more.value)
        // Offline: the same profile from the answers cached under "get:<path>", and the session is marked offline.
        driver.server.shutdown()
        // Both are cleared so the offline load must refill them; more is left as it was.
        profile.value = null; posts.value = null
        vm.viewModelScope.launch { UserPostsLoader(vm, "bob", profile, posts, more)(this) }
        assertTrue(driver.waitFor { posts.value != null })
        assertEquals("bob", (profile.value as Profile).username)
        assertFalse(vm.isOnline())
    }

    @Test
    fun followAndUnfollowAndListThem() {
        other("bob")
        // The profile is held in state so that the task can replace it with the changed one.
        val state = mutableStateOf(profileOf("bob"))
        val count = mutableIntStateOf(0)
        vm.viewModelScope.launch { FollowProfileTask(vm, state.value, state, count).run() }
        assertTrue(driver.waitFor { state.value.following })
        // After Ann's follow, Bob has one follower.
        assertEquals(1, state.value.followersCount)
        val users = mutableStateOf<List<UserCard>?>(null)
        vm.viewModelScope.launch { loadFollowList(vm, "ann", users) }
        assertTrue(driver.waitFor { users.value != null })
        assertEquals(listOf("bob"), users.value!!.map { it.username })
        vm.viewModelScope.launch { FollowProfileTask(vm, state.value, state, count).run() }
        assertTrue(driver.waitFor { !state.value.following })
        // count goes up once for each completed toggle: one follow and one unfollow make 2.
        assertEquals(2, count.intValue)
    }

    @Test
    fun followingYourselfIsRefusedAndLeavesTheProfile() {
        val state = mutableStateOf(profileOf("ann"))
        val count = mutableIntStateOf(0)
        vm.viewModelScope.launch { FollowProfileTask(vm, state.value, state, count).run() }
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals("cannot follow yourself" to true, vm.message.value)
        // A refused follow leaves count at 0.
        assertEquals(0, count.intValue)
    }

    @Test
    fun followWhileOfflineSendsNothing() {
        other("bob")
        val state = mutableStateOf(profileOf("bob"))
        // The session is marked offline while the server is still up, so only the app's own check
        // can stop the request.
        vm.setOnline(false)
        vm.viewModelScope.launch { FollowProfileTask(vm, state.value, state, mutableIntStateOf(0)).run() }
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals(vm.getStrings().offlineMessage(), vm.message.value!!.first)
        // A newly registered third user reads Bob's follower count, which is still 0.
        assertEquals(0, call(other("carl"), "GET", "/users/bob")["profile"]!!.jsonObject["followers_count"]!!.jsonPrimitive.content.toInt())
    }

    @Test
    fun privateAccountAcceptsOneRequestAndRefusesAnother() {
        call(vm.api, "PUT", "/settings", """{"private":true}""")
        // Once private is set, the profile is locked.
        assertTrue(profileOf("ann").locked)
        val bob = other("bob"); val dave = other("dave")
        // For a private account, a follow comes back as a request and not as a follow.
        assertTrue(call(bob, "POST", "/users/ann/follow")["profile"]!!.jsonObject["requested"]!!.jsonPrimitive.content.toBoolean())
        call(dave, "POST", "/users/ann/follow")
        val requests = mutableStateOf<List<UserCard>?>(null)
        // The call is given an offset and a count: 0 and 20 fetch the first page of requests.
        vm.viewModelScope.launch { requests.value = PagedFetch(vm, "/follow-requests", 0)(0, 20) }
        assertTrue(driver.waitFor { requests.value?.size == 2 })
        // Sorted, so b is Bob and d is Dave whatever order the server returns them in.
        val (b, d) = requests.value!!.sortedBy { it.username }
        // Accepting removes Bob from the list, so its size goes from 2 to 1.
        vm.viewModelScope.launch { acceptFollowRequest(vm, b, requests) }
        assertTrue(driver.waitFor { requests.value?.size == 1 })
        // UnfollowJob with Dave's card on the requests list refuses his request, which empties the
        // list.
        vm.viewModelScope.launch { UnfollowJob(vm, d, requests).run() }
        assertTrue(driver.waitFor { requests.value?.isEmpty() == true })
        val users = mutableStateOf<List<UserCard>?>(null)
        vm.viewModelScope.launch { loadFollowList(vm, "ann", users) }
        assertTrue(driver.waitFor { users.value != null })
        // Only the accepted request led to a follow.
        assertEquals(listOf("bob"), users.value!!.map { it.username })
    }

    @Test
    fun theProfileMenuBlocksAndUnblocksAndTheBlockListFollows() {
        other("bob")
        show { ProfileScreen(vm, profileOf("bob").id!!, false) }
        // Fetches up to 50 blocked users from offset 0, as usernames.
        fun blocks(): List<String>? {
            var users: List<UserCard>? = null
            vm.viewModelScope.launch { users = FetchBlocksCoroutine(vm)(0, 50) }
            assertTrue(driver.waitFor { users != null })
            return users!!.map { it.username }
        }
        driver.tap("ui_dots")
        driver.tap("Block")
        // The profile screen shows "Blocked" once the block has gone through.
        assertTrue(driver.waitFor { "Blocked" in driver.texts() })
        assertEquals(listOf("bob"), blocks())
        driver.tap("ui_dots")
        driver.tap("Unblock")
        assertTrue(driver.waitFor { "Blocked" !in driver.texts() })
        assertEquals(emptyList<String>(), blocks())
    }

    @Test
    fun theProfileIsSharedIntoAConversation() {
        val bob = other("bob")
        // Ann opens a direct conversation with Bob; its id is kept as a string for the path.
        val conv = call(vm.api, "POST", "/conversations/direct", """{"username":"bob"}""")["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.content
        show { ProfileScreen(vm, profileOf("bob").id!!, false) }
        driver.tap("ui_share")
        // The conversation is picked by Bob's display name.
        driver.tap("BOB")
        // Polls Bob's view of the messages for one whose share mentions "profile".
        assertTrue(driver.waitFor { call(bob, "GET", "/conversations/$conv/messages")["messages"]!!.jsonArray.any { it.jsonObject["share"]?.toString()?.contains("\"profile\"") == true } })
    }

    @Test
    fun blockingSignedOutAsksForTheSignIn() {
        other("bob")
        val bob = profileOf("bob")
        // The profile is loaded first, because it cannot be fetched after logout.
        vm.logout()
        vm.viewModelScope.launch { blockUserJob2(vm, bob, mutableStateOf(null), mutableIntStateOf(0)) }
        // After logout, blocking asks for a sign-in.
        assertTrue(driver.waitFor { vm.loginRequired.value })
    }

    @Test
    fun userSearchFindsAndPages() {
        listOf("bob", "bobby", "bora").forEach { other(it) }
        val users = mutableStateOf<List<UserCard>>(emptyList())
        // The query has surrounding spaces. The expected bob and bobby, without bora, show that it
        // is trimmed and matched as "bob".
        vm.viewModelScope.launch { UserSearchTask(vm, mutableStateOf(" bob "), users) }
        assertTrue(driver.waitFor { users.value.isNotEmpty() })
        assertEquals(setOf("bob", "bobby"), users.value.map { it.username }.toSet())
        val query = mutableStateOf("bo")
        val pages = mutableListOf<List<UserCard>?>()
        // "bo" matches all three users. Pages of 2 at offsets 0 and 2 give 2 and then 1.
        vm.viewModelScope.launch { val search = PagedFetch(vm, query, 1); pages += search(0, 2); pages += search(2, 2) }
        assertTrue(driver.waitFor { pages.size == 2 })
        assertEquals(2, pages[0]!!.size)
        assertEquals(1, pages[1]!!.size)
        // Three distinct usernames across the two pages mean that the pages do not overlap.
        assertEquals(3, (pages[0]!! + pages[1]!!).map { it.username }.toSet().size)
    }

    @Test
    fun inboxShowsFollowLikeAndCommentAndOpensFromTheIntent() {
        // Ann's post, which Bob likes and then comments on.
        val post = call(vm.api, "POST", "/posts", """{"text":"Mine"}""")["post"]!!.jsonObject["id"]!!.jsonPrimitive.content
        val bob = other("bob")
        call(bob, "POST", "/users/ann/follow")
        call(bob, "POST", "/posts/$post/like")
        call(bob, "POST", "/posts/$post/comments", """{"text":"Nice"}""")
        // The intent carries open_activity set to true.
        driver.intent(mapOf("open_activity" to true))
        // The main tabs take the request: the feed tab, where the activity is, is selected.
        assertTrue(driver.waitFor { vm.openTarget.value == 0 })
        val items = mutableStateOf<List<NotificationItem>>(emptyList())
        // requests starts at -1 and more at true, so 0 and false show that the loader wrote both.
        val requests = mutableIntStateOf(-1); val more = mutableStateOf(true)
        vm.viewModelScope.launch { NotificationsLoader(vm, items, requests, more)(this) }
        assertTrue(driver.waitFor { items.value.isNotEmpty() })
        // The items come newest first, the reverse of the order of Bob's actions.
        assertEquals(listOf("comment", "like", "follow"), items.value.map { it.kind })
        assertEquals("Nice", items.value[0].comment)
        assertTrue(items.value.all { it.actor.username == "bob" })
        assertEquals(0, requests.intValue)
        assertFalse(more.value)
        // The next page, after the last item held, is empty and ends the paging.
        val paged = mutableStateOf<List<NotificationItem>?>(items.value)
        val pagedMore = mutableStateOf(true)
        // Starting from the items already held, the next page adds nothing and ends the paging
        // without an error message.
        vm.viewModelScope.launch { vm.loadNotifications(paged, pagedMore) }
        assertTrue(driver.waitFor { !pagedMore.value })
        assertEquals(3, paged.value!!.size)
        assertNull(vm.message.value)
    }

    /** Shows [content] as the shell would, with the screens it opens recorded in [pushed]. */
    private val pushed = mutableListOf<Screen>()
    /**
     * Replaces the activity's content with the themed screen. The navigator's first callback
     * records pushed screens, and its other two callbacks do nothing. settle then lets composition
     * run.
     */
    private fun show(content: @Composable () -> Unit) {
        driver.activity.setContent {
            AppTheme { CompositionLocalProvider(LocalTabNavigator provides TabNavigator({ pushed += it }, {}, {})) { content() } }
        }
        driver.settle()
    }

    @Test
    fun anotherUsersProfileFollowsThroughTheScreen() {
        val bob = other("bob")
        val id = profileOf("bob").id!!
        show { ProfileScreen(vm, id, false) }
        assertTrue(driver.waitFor { "BOB" in driver.texts() })
        driver.tap("FOLLOW")
        assertTrue(driver.waitFor { "FOLLOWING" in driver.texts() })
        // Bob reads his own followers from the server and finds Ann.
        assertEquals(listOf("ann"), call(bob, "GET", "/users/bob/followers")["users"]!!.jsonArray.map { it.jsonObject["username"]!!.jsonPrimitive.content })
        driver.tap("Followers")
        // Tapping Followers pushes the relations screen for this id.
        assertEquals(Screen.Relations(id, "followers"), pushed.last())
    }

    @Test
    @Config(qualifiers = "h4000dp")
    fun loadMoreTappedTwiceListsEachFollowerOnce() {
        // 31 followers fill more than the first page, so LOAD MORE appears. The tall screen keeps
        // every row laid out for the text check.
        repeat(31) { call(other("fan$it"), "POST", "/users/ann/follow") }
        show { RelationsScreen(vm, profileOf("ann").id!!, "followers") }
        assertTrue(driver.waitFor { "LOAD MORE" in driver.texts() })
        // Two quick taps on LOAD MORE; every follower must still be shown.
        driver.tap("LOAD MORE", times = 2)
        assertTrue(driver.waitFor { (0 until 31).all { "FAN$it" in driver.texts() } })
    }

    @Test
    fun searchScreenFindsAUserAndAnEmptyQueryClears() {
        other("bob")
        show { SearchScreen(vm) }
        // Types into the field that takes a null label.
        driver.type(null, "bob")
        assertTrue(driver.waitFor { "BOB" in driver.texts() })
        driver.tap("BOB")
        assertEquals(Screen.Profile(profileOf("bob").id!!), pushed.last())
        // A blank query clears the results, and the check follows at once, without waiting.
        driver.type(null, "  ")
        assertFalse("BOB" in driver.texts())
    }

    @Test
    fun theFeedsHeartShowsTheUnreadCountAndOpensTheInboxWithTheNewFollower() {
        call(other("bob"), "POST", "/users/ann/follow")
        // Refreshes the state so that the new follow is counted as unread.
        vm.viewModelScope.launch { vm.refreshMainState() }
        driver.tap("ui_feed")
        // The badge shows the single unread follow.
        assertTrue(driver.waitFor { "1" in driver.visibleTexts() })
        driver.tap("ui_heart")
        assertTrue(driver.waitFor { "started following you" in driver.visibleTexts() })
        assertTrue("BOB" in driver.visibleTexts())
    }

    @Test
    fun theFeedsSearchFindsAUserAndOpensTheProfile() {
        other("bob")
        driver.tap("ui_feed")
        driver.tap("ui_search")
        driver.type(null, "bob")
        // Opens Bob's profile from the search result.
        driver.tap("@bob")
        assertTrue(driver.waitFor { "FOLLOW" in driver.visibleTexts() })
    }
}
