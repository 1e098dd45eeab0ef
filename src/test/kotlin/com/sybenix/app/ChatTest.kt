/*
 * Takes ann, signed up inside the app, through conversation, chat, sharing, link-preview and
 * end-to-end encryption flows, while other accounts are separate ApiClient instances that talk
 * straight to the driver's server. The tests come in two styles. Some call the app's job classes
 * in the view model's scope through job, and capture results in Compose state holders and the
 * recording Navigator. Others compose real screens with show, act on them through the driver's
 * taps and typing, and read back texts, icons and switches after forcing a layout. E2EManager
 * holds one session at a time, and tests switch it between ann and bob with E2eSetup.run, so the
 * order of those calls decides whose keys are in use.
 */
package com.sybenix.app

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.call.ApiClient
import app.call.ClientState
import app.call.E2EManager
import app.call.E2ERecoveryRestore
import app.call.E2eSetup
import app.call.MessageSender
import app.main.MainViewModel
import app.main.SessionState
import app.nav.LocalTabNavigator
import androidx.activity.compose.setContent
import app.social.GroupsScreen
import app.social.GroupScreen
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.getOrNull
import app.ui2.*
import com.sun.net.httpserver.HttpServer
import com.sybenix.app.data.*
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** Conversations, chat and end-to-end encryption, run through the app's jobs against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(shadows = [Microphone::class])
class ChatTest {
    /**
     * Both this and vm are assigned in signUp before every test. vm is the activity's own view
     * model, so jobs launched here and the screens shown on the activity share one instance.
     */
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel
    /**
     * Records where jobs navigate. createGroup clears its stack, and tests that open a direct chat
     * read navigated.single(), so exactly one navigation may happen before that read.
     */
    private val nav = Navigator()
    private val navigated get() = nav.stack

    /**
     * Every test starts signed in as ann: login runs in the view model's scope, and the test waits
     * until the session is Main with a state loaded.
     */
    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        vm.viewModelScope.launch { vm.login("ann", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main && vm.getState() != null })
    }

    @After fun stop() = driver.stop()

    /** A second account, signed up over HTTP as another device would. */
    private fun register(name: String): ApiClient {
        // A client of its own with no token yet, so its requests act as the new user and never
        // touch the app's session.
        val api = ApiClient(driver.baseUrl, null, "en")
        val body = buildJsonObject { put("username", name); put("password", "secret1"); put("display_name", name.replaceFirstChar { it.uppercase() }) }
        // The token from the register reply is set on the client, so every later request from it
        // is authenticated as that user.
        api.token = runBlocking { api.json.parseToJsonElement(api.request("POST", "/auth/register", body)) }.jsonObject["token"]!!.jsonPrimitive.content
        return api
    }

    /**
     * Reads the user's own id from /state; tests use it to set up that user's keys with
     * E2eSetup.run.
     */
    private fun userId(api: ApiClient): Int =
        runBlocking { api.json.decodeFromString(StateResponse.serializer(), api.request("GET", "/state", null)) }.state.user.id!!

    /** Runs [block] in the view model's scope, as the screens do, and waits for it. */
    private fun <T> job(block: suspend () -> T): T? {
        // The block is launched in vm.viewModelScope, as the screens launch their jobs, and the
        // test waits until done turns true. If the block throws, done never turns true and the
        // waitFor assertion fails. A block that returns null gives null, which is how the
        // no-preview case of fetchLinkPreview is checked.
        var result: T? = null
        var done = false
        vm.viewModelScope.launch { result = block(); done = true }
        assertTrue(driver.waitFor { done })
        return result
    }

    /**
     * Builds a card whose display name upper-cases the first letter: "carl" gives UserCard("carl",
     * "Carl").
     */
    private fun card(name: String) = UserCard(name, name.replaceFirstChar { it.uppercase() })

    private fun createGroup(name: String, members: Set<String>): Int {
        // Cleared first so single() sees only the chat key this creation navigates to; that key's
        // id is the new group's id.
        navigated.clear()
        job { CreateGroupConversation(vm, mutableStateOf(name), mutableStateOf(members), nav).invoke(vm.viewModelScope) }
        return (navigated.single() as ChatRoomKey).id
    }

    @Test
    fun groupIsListedAndItsMembersAdminsMuteAutoFollowAndLeaveChange() {
        register("bob"); register("carl")
        // The padded name "  Runners " is listed as "Runners", so it is trimmed on its way to the
        // list.
        val id = createGroup("  Runners ", setOf("bob"))
        val list = mutableStateOf<List<Conversation>?>(null)
        job { ConversationsLoader(vm, list).invoke(vm.viewModelScope) }
        assertEquals("Runners", list.value!!.single { it.id == id }.name)

        var added: Conversation? = null
        // Adds carl; the callback receives the updated conversation, whose members then include
        // both bob and carl.
        job { CreateConversationCoroutine2(vm, id, mutableStateOf(listOf(card("carl"))), { added = it }, mutableStateOf(true)).invoke(vm.viewModelScope) }
        assertEquals(setOf("bob", "carl"), added!!.members.map { it.username }.toSet())

        val conv = mutableStateOf<Conversation?>(null)
        // Called with false for bob, who then appears in admins. The next test passes true for
        // ann, the only admin, and is refused.
        job { conversationAdminUpdate(vm, id, card("bob"), false, conv) }
        assertTrue("bob" in conv.value!!.admins)
        job { removeMember(vm, id, card("carl"), conv) }
        assertEquals(listOf("bob"), conv.value!!.members.map { it.username })

        // vm.message pairs the text shown to the user with a flag. In these tests the flag is
        // false for confirmations like this one and true for refusals such as "last admin".
        job { MuteConversationCoroutine(vm, id, conv.value!!, vm.getStrings(), conv)() }
        assertTrue(conv.value!!.isMuted)
        assertEquals("Conversation muted" to false, vm.message.value)
        val toggles = mutableIntStateOf(0)
        // The toggle counter goes from 0 to 1 when auto-follow turns on.
        job { ConversationAutoFollowToggle(vm, id, conv.value!!, conv, toggles).toggleAutoFollow() }
        assertTrue(conv.value!!.autoFollow)
        assertEquals(1, toggles.intValue)

        var closed = 0
        // Leaving calls the ActionSet's action twice, counted by closed; the reload after it shows
        // the group gone from ann's list.
        job { leaveConversationCoroutine(vm, id, ActionSet { closed++ }) }
        assertEquals(2, closed)
        job { ConversationsLoader(vm, list).invoke(vm.viewModelScope) }
        assertTrue(list.value!!.none { it.id == id })
    }

    @Test
    fun theLastAdminCannotStepDownAndAClosedGroupCannotBeJoined() {
        val bob = register("bob")
        val id = createGroup("Solo", emptySet())
        val conv = mutableStateOf<Conversation?>(null)
        // Ann is the only admin, so her step-down is refused: conv stays null and the message
        // gives the reason.
        job { conversationAdminUpdate(vm, id, card("ann"), true, conv) }
        assertNull(conv.value)
        assertEquals("last admin" to true, vm.message.value)

        // Bob's groups: one he opens to everyone, one that stays closed.
        fun bobsGroup(name: String) = runBlocking {
            // Bob creates a group with only himself in it and reads its id from the reply.
            bob.json.decodeFromString(ConversationResponse.serializer(),
                bob.request("POST", "/conversations/group", buildJsonObject { put("name", name) })).conversation.id
        }
        val open = bobsGroup("Open"); val closed = bobsGroup("Closed")
        // Only Open is made joinable. Closed is left as created, and the join below finds it
        // closed.
        runBlocking { bob.request("PUT", "/conversations/$open", buildJsonObject { put("open", true) }) }
        val joins = mutableIntStateOf(0)
        // A refused join leaves the counter at 0 and reports "group is closed". The join to the
        // open group counts once and sets conv to that group, with ann a member.
        job { JoinConversationCoroutine(vm, closed, conv, joins)() }
        assertEquals(0, joins.intValue)
        assertEquals("group is closed" to true, vm.message.value)
        job { JoinConversationCoroutine(vm, open, conv, joins)() }
        assertEquals(1, joins.intValue)
        assertTrue(conv.value!!.isMember && conv.value!!.id == open)
    }

    @Test
    fun directChatPagesBackAndCarriesReactionsReadersTypingAndShares() {
        val bob = register("bob")
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        // Bob writes m1 to m60 in order, oldest first.
        runBlocking { for (i in 1..60) bob.request("POST", "/conversations/$id/messages", buildJsonObject { put("text", "m$i") }) }

        // The newest page, as the chat screen opens it; older pages come through the loader.
        val first = runBlocking { vm.api.json.decodeFromString(MessagesResponse.serializer(), vm.api.request("GET", "/conversations/$id/messages", null)) }
        // A state list, so the loader can add the older messages to it in place.
        val messages = mutableStateListOf(*first.messages.toTypedArray())
        val hasMore = mutableStateOf(true)
        // The loader fills in everything before the first page. Afterwards the list is m1 through
        // m60 in order and hasMore is false, so nothing older is left to fetch.
        job { MessagePageLoader(messages, vm, id, hasMore).invokeSuspend() }
        assertEquals((1..60).map { "m$it" }, messages.map { it.text })
        assertFalse(hasMore.value)

        val last = messages.last()
        var reactions: Any? = null
        // Ann reacts to the newest message. The third field of her Reaction is true here, while
        // bob's view of ann's reaction in the long-press test has false, so that field depends on
        // who reads it.
        job { sendReaction(vm, last, "👍") { reactions = it } }
        assertEquals(listOf(Reaction("👍", 1, true)), reactions)
        val reactors = mutableStateOf<ReactorsResponse?>(null)
        // The reactors list for the message names ann, and the readers list loaded next names only
        // ann.
        job { ReactionsLoader(vm, last.id, reactors).run() }
        assertEquals("ann", reactors.value!!.reactions.single().user.username)
        val readers = mutableStateOf<ReadersResponse?>(null)
        job { LoadReadersTask(vm, last.id, readers).run() }
        assertEquals(listOf("ann"), readers.value!!.readers.map { it.username })

        // A typing indicator of kind audio reaches bob with his messages page, tagged with ann's
        // username.
        job { sendTypingIndicator(vm, id, "audio") }
        val seenByBob = runBlocking { bob.json.decodeFromString(MessagesResponse.serializer(), bob.request("GET", "/conversations/$id/messages", null)) }
        assertEquals(listOf(Typing("ann", "audio")), seenByBob.typing)

        val shared = mutableStateOf(emptySet<Int>())
        val share = buildJsonObject { put("kind", "user"); put("username", "carl") }
        // Shares a user card for carl into a Conversation built from the id alone; shared collects
        // the ids of the conversations the card went to.
        job { ShareToConversationsJob(listOf(share), Conversation(id), vm, vm.getStrings(), shared).invoke(vm.viewModelScope) }
        assertEquals(setOf(id), shared.value)
        assertEquals("Shared" to false, vm.message.value)
    }

    @Test
    fun offlineTheListAndReactionsComeFromTheCache() {
        register("bob")
        val id = createGroup("Cached", setOf("bob"))
        val list = mutableStateOf<List<Conversation>?>(null)
        job { ConversationsLoader(vm, list).invoke(vm.viewModelScope) }
        // Loading once while the server was up filled the cache. Stopping the server makes later
        // requests fail, and the list is nulled so only a fresh load can fill it.
        driver.server.shutdown()
        list.value = null
        job { ConversationsLoader(vm, list).invoke(vm.viewModelScope) }
        assertFalse(vm.isOnline())
        // The reload still yields the cached group, and isOnline reports false.
        assertEquals(listOf(id), list.value!!.map { it.id })
        // A page never fetched online has nothing cached: the list shows nothing.
        val reactors = mutableStateOf<ReactorsResponse?>(ReactorsResponse())
        // reactors starts non-null, so this check proves the loader set it to null for message 1,
        // which was never fetched online.
        job { ReactionsLoader(vm, 1, reactors).run() }
        assertNull(reactors.value)
        // A write offline is not sent: the user is told.
        job { removeMember(vm, id, card("bob"), mutableStateOf(null)) }
        assertEquals(vm.getStrings().offlineMessage() to true, vm.message.value)
    }

    @Test
    fun aLinkPreviewComesFromTheServerAndAnAddressItCantReadHasNone() {
        // A page server on a system-chosen port (port 0), serving one HTML page with a title and a
        // description meta tag.
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/trail") { ex ->
                val html = "<html><head><title>Trail map</title><meta name=\"description\" content=\"Loops &amp; hills\"></head></html>".toByteArray()
                ex.sendResponseHeaders(200, html.size.toLong()); ex.responseBody.use { it.write(html) }
            }
            start()
        }
        try {
            val url = "http://127.0.0.1:${page.address.port}/trail"
            val preview = job { vm.fetchLinkPreview(url) }!!
            // The description's &amp; comes back as a plain &, so entities are decoded.
            assertEquals("Trail map" to "Loops & hills", preview.title to preview.description)
            // An ftp address gives no preview, and the job returns null.
            assertNull(job { vm.fetchLinkPreview("ftp://127.0.0.1/file") })
        } finally {
            // Stopped in finally, so the server's port is released even when an assertion fails.
            page.stop(0)
        }
    }

    @Test
    fun anEncryptedMessageFromAnnIsReadByBobAndBobsKeyComesBackFromTheRecoveryPhrase() {
        val app = driver.activity.application
        val annId = vm.getState()!!.user.id!!
        // Ann's keys are made when her session starts.
        assertTrue(driver.waitFor { E2EManager.state.value == ClientState.Ready && E2EManager.session?.userId == annId })
        // Bob's device makes his keys.
        val bob = register("bob"); val bobId = userId(bob)
        // Switches E2EManager to bob's session and stores his record.
        job { E2eSetup.run(bobId, app, bob) }
        assertEquals(bobId, E2EManager.session!!.userId)
        // The phrase is read back by decrypting bob's stored recovery field with the keystore; it
        // is kept to restore his key later.
        val phrase = String(E2EManager.decryptWithKeystore(E2EManager.loadStored(app, bobId)!!.recovery))

        // Ann's device again: her stored key is unlocked, the chat is switched to encryption and she writes.
        job { E2eSetup.run(annId, app, vm.api) }
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        var conv: Conversation? = null
        // Turns encryption on for the chat; the callback receives the updated conversation.
        job { setConversationE2e(vm, Conversation(id), true) { conv = it } }
        assertTrue(conv!!.encrypted)
        // MessageSender.send builds the request body under the current session, which is ann's
        // again, and vm.request posts it.
        job { vm.request("POST", "/conversations/$id/messages", MessageSender.send(vm.api, id, "meet at 7 @bob", null, null)) }

        fun bobReads(): ChatMessage {
            // Bob's newest message, read over HTTP and decrypted with whichever session E2EManager
            // holds at the time.
            val msg = runBlocking { bob.json.decodeFromString(MessagesResponse.serializer(), bob.request("GET", "/conversations/$id/messages", null)) }.messages.last()
            assertEquals("", msg.text) // the server holds no plain text
            return E2EManager.decryptMessage(id, msg)
        }
        // Back to bob's keys before he reads.
        job { E2eSetup.run(bobId, app, bob) }
        // Once decrypted, the text is back and the message is not sealed.
        assertEquals("meet at 7 @bob" to false, bobReads().let { it.text to it.isSealed })

        // Bob's new phone: no local key. A wrong phrase restores nothing; his phrase brings the key back.
        KeystoreStandIn.clear()
        // With the keystore, the stored record and the session all gone, bob's message stays
        // sealed.
        E2EManager.saveStored(app, bobId, null)
        E2EManager.session = null
        assertTrue(bobReads().isSealed)
        // A wrong phrase returns false. The right phrase in lower case returns true, so case does
        // not block a restore, and the text reads again.
        assertFalse(job { E2ERecoveryRestore("AAAA BBBB", app, bob).restore() }!!)
        assertTrue(job { E2ERecoveryRestore(phrase.lowercase(), app, bob).restore() }!!)
        assertEquals("meet at 7 @bob", bobReads().text)
    }

    /**
     * Every screen the tab navigator is asked to push, in order; show wires it in.
     */
    private val pushed = mutableListOf<Screen>()

    /** Shows [content] as the shell would, with a tab navigator that records what it opens. */
    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) {
        // Replaces the activity's content. Only the navigator's push action records anything; its
        // other two actions do nothing.
        driver.activity.setContent { AppTheme { CompositionLocalProvider(LocalTabNavigator provides TabNavigator({ pushed += it }, {}, {})) { content() } } }
        driver.settle()
    }

    /** The texts on screen once the window is laid out again (a lazy list composes its rows while it is measured). */
    private fun shown(): List<String> {
        ComposeSemantics.roots(driver.activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return driver.texts()
    }

    @Test
    fun theChatsTabStartsADirectChatAndListsIt() {
        register("bob")
        show { ChatListScreen(vm, true, rememberLazyListState()) }
        // Types bob into the Username field and taps NEW CHAT, which pushes a chat screen.
        driver.type("Username", "bob")
        driver.tap("NEW CHAT")
        assertTrue(driver.waitFor { pushed.any { it is Screen.Chat } })
        // Composed again, the list must now show the new chat under bob's display name.
        show { ChatListScreen(vm, true, rememberLazyListState()) }
        assertTrue(driver.waitFor { "Bob" in shown() })
        driver.tap("Bob")
        // Tapping the listed chat pushes a screen equal to the one NEW CHAT pushed.
        assertEquals(pushed.first(), pushed.last())
    }

    @Test
    fun theChatsListDescribesAVoiceNoteByItsKind() {
        val bob = register("bob")
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        // Bob uploads three raw bytes as audio through the media endpoint, then posts a message
        // that carries only the media id.
        val clip = runBlocking { bob.json.decodeFromString(MediaResponse.serializer(), app.call.RawBodyRequest("audio/mp4", bob, "/media?kind=audio", null, byteArrayOf(1, 2, 3)).send()) }.media
        runBlocking { bob.request("POST", "/conversations/$id/messages", buildJsonObject { put("media_id", clip.id) }) }
        show { ChatListScreen(vm, true, rememberLazyListState()) }
        // The row describes the message by its kind: a note sign and Voice message, then a middle
        // dot and the age, now.
        assertTrue(shown().toString(), driver.waitFor { "\u266a Voice message \u00b7 now" in shown() })
    }

    @Test
    fun aLongChatOpensAtItsNewestMessage() {
        val bob = register("bob")
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        runBlocking { for (n in 1..30) bob.request("POST", "/conversations/$id/messages", buildJsonObject { put("text", "note $n") }) }
        show { ChatScreen(vm, id) }
        // With 30 messages, the newest is composed while the first is not, so the chat opens at
        // its end.
        assertTrue(shown().toString(), driver.waitFor { "note 30" in shown() && "note 1" !in shown() })
    }

    @Test
    fun anOpenedConversationShowsItsMessagesAndSendsAText() {
        val bob = register("bob")
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        runBlocking { bob.request("POST", "/conversations/$id/messages", buildJsonObject { put("text", "hi ann") }) }
        show { ChatScreen(vm, id) }
        assertTrue(driver.waitFor { "hi ann" in shown() })
        driver.type("Message…", "hello bob")
        driver.tap("SEND")
        assertTrue(driver.waitFor { "hello bob" in shown() })
        val seenByBob = runBlocking { bob.json.decodeFromString(MessagesResponse.serializer(), bob.request("GET", "/conversations/$id/messages", null)) }
        // Bob's view holds both messages in the order they were sent.
        assertEquals(listOf("hi ann", "hello bob"), seenByBob.messages.map { it.text })
    }

    @Test
    fun aGroupIsCreatedOnTheGroupsScreen() {
        register("bob")
        show { GroupsScreen(vm) }
        driver.type("Name", "Runners")
        driver.type("Usernames, separated by commas", "bob")
        driver.tap("CREATE")
        assertTrue(driver.waitFor { pushed.any { it is Screen.Chat } })
        // CREATE pushes the new group's chat, and that id is then found among ann's conversations
        // with bob as its only member.
        val id = (pushed.single() as Screen.Chat).id
        val group = job { vm.conversations() }!!.single { it.id == id }
        assertEquals("Runners" to listOf("bob"), group.name to group.members.map { it.username })
    }

    /** The icons on screen (their names are their content descriptions). */
    private fun icons(): List<String> = shown().let {
        // shown runs first so the tree is laid out, then the content descriptions of all nodes are
        // gathered.
        ComposeSemantics.allNodes(driver.activity.window.decorView).flatMap { n -> n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription).orEmpty() }
    }

    /**
     * Runs on a 1400dp-high screen, so more of the long group page is laid out at once.
     */
    @Test @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun aGroupsPageAddsAMemberMakesAnAdminAndLeaves() {
        register("bob"); register("carl")
        val id = createGroup("Runners", setOf("bob"))
        show { GroupScreen(vm, id) }
        // Adds carl by username on the page; after MAKE ADMIN, the check shows bob was the one
        // promoted.
        driver.type("Add members", "carl")
        driver.tap("ADD")
        assertTrue(shown().toString(), driver.waitFor { "Carl" in shown() })
        driver.tap("MAKE ADMIN")
        assertTrue(driver.waitFor { "bob" in (job { vm.conversations() }!!.single { it.id == id }.admins) })
        driver.tap("LEAVE GROUP")
        // After leaving, the group is gone from ann's conversations.
        assertTrue(driver.waitFor { job { vm.conversations() }!!.none { it.id == id } })
    }

    @Test
    fun aPickedPictureBecomesTheGroupsAvatar() {
        register("bob")
        val id = createGroup("Runners", setOf("bob"))
        show { GroupScreen(vm, id) }
        driver.tap("CHANGE AVATAR")
        driver.pick(java.io.File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) })
        // Picking the file as the avatar uploads it, and the group then has an avatar set.
        assertTrue(driver.waitFor { job { vm.conversations() }!!.single { it.id == id }.avatar != null })
    }

    @Test
    fun theChatsTopBarMutesTheConversation() {
        register("bob")
        val id = createGroup("Runners", setOf("bob"))
        show { ChatScreen(vm, id) }
        // The bell icon, found by its content description, turns into the muted icon after a tap,
        // with the same confirmation message the mute job gives.
        assertTrue(driver.waitFor { "ui_bell" in icons() })
        driver.tap("ui_bell")
        assertTrue(driver.waitFor { "ui_muted" in icons() })
        assertEquals("Conversation muted" to false, vm.message.value)
    }

    @Test
    fun groupSearchFindsAPublicGroupAndItsPageCountsItsMembers() {
        val bob = register("bob")
        val id = runBlocking {
            // Bob's group is made with an explicit empty usernames array and then set public, so
            // ann, who is not a member, can find it by search.
            val made = bob.json.decodeFromString(ConversationResponse.serializer(), bob.request("POST", "/conversations/group", buildJsonObject { put("name", "Climbers"); put("usernames", kotlinx.serialization.json.JsonArray(emptyList())) }))
            bob.request("PUT", "/conversations/${made.conversation.id}", buildJsonObject { put("public", true) })
            made.conversation.id
        }
        show { GroupsScreen(vm) }
        driver.type("Search groups", "climb")
        // Searching "climb" matches "Climbers", so the search is not an exact, case-sensitive
        // match.
        assertTrue(driver.waitFor { "Climbers" in shown() })
        driver.tap("Climbers")
        // Tapping the result pushes that group's page, not its chat.
        assertEquals(Screen.Group(id), pushed.last())
        // Its page, to one who isn't a member: bob alone, and no refused request.
        show { GroupScreen(vm, id) }
        assertTrue(driver.waitFor { "JOIN" in shown() })
        // Another half second lets any failing request post a message. The count then reads one
        // member, and vm.message stays null.
        driver.settle(500)
        assertTrue(listOf("Climbers", vm.getStrings().membersCount(1)).all { it in shown() })
        assertEquals(null, vm.message.value)
    }

    @Test
    fun theCallButtonStartsACallAndTheCallScreenShows() {
        register("bob")
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        driver.settle(1000)
        try {
            driver.tap("ui_chat")
            assertTrue(driver.waitFor { "Bob" in shown() })
            driver.tap("Bob")
            assertTrue(shown().toString(), driver.waitFor { "ui_handset" in icons() })
            driver.tap("ui_handset")
            // The handset icon in the opened chat starts a call in that conversation, and the call
            // screen follows.
            assertTrue(driver.waitFor { (app.call.CallManager.getCallState()?.info?.id ?: 0) > 0 })
            assertEquals(id, driver.server.store.calls.values.single().convId)
            assertTrue(shown().toString(), driver.waitFor { "Hang up" in shown() })
        } finally {
            // CallManager outlives the test, so its call and state are cleared even when an
            // assertion fails.
            app.call.CallManager.releaseCall()
            app.call.CallManager.setCallState(null)
        }
    }

    /** Ann's recovery code, once her session has made her keys. */
    private fun annsPhrase(): String {
        val annId = vm.getState()!!.user.id!!
        // Waits until ann's session has made her keys, then decrypts her stored recovery field
        // with the keystore.
        assertTrue(driver.waitFor { E2EManager.state.value == ClientState.Ready && E2EManager.session?.userId == annId })
        return String(E2EManager.decryptWithKeystore(E2EManager.loadStored(driver.activity.application, annId)!!.recovery))
    }

    @Test
    fun theChatsTabShowsTheNewRecoveryCodeWhichIsCopiedAndNoted() {
        val phrase = annsPhrase()
        driver.settle(1000)
        driver.tap("ui_chat")
        // The chats tab offers the new recovery code, and each of its words must be on screen.
        driver.tap("YOUR RECOVERY CODE")
        assertTrue(shown().toString(), driver.waitFor { phrase.split(" ").all { it in shown() } })
        driver.tap("COPY CODE")
        val clipboard = driver.activity.getSystemService(android.content.ClipboardManager::class.java)
        // COPY CODE puts the whole phrase on the clipboard as the first clip item.
        assertEquals(phrase, clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied" to false, vm.message.value)
        driver.tap("DONE")
        // DONE clears needsBackup and marks the stored record noted. The offer stays gone for the
        // whole two-second wait, so waitFor returns false.
        assertFalse(E2EManager.needsBackup.value)
        assertTrue(E2EManager.loadStored(driver.activity.application, vm.getState()!!.user.id!!)!!.noted)
        assertFalse(driver.waitFor(2000) { "YOUR RECOVERY CODE" in shown() })
    }

    @Test
    fun onANewPhoneTheKeyComesBackFromTheRecoveryCodeTypedOnTheChatsTab() {
        val phrase = annsPhrase()
        val app = driver.activity.application
        val annId = vm.getState()!!.user.id!!
        // Ann's public key, kept to prove that the restored key is the same one.
        val pub = E2EManager.session!!.pub
        // Ann's new phone: no key on the device, hers still on the server.
        KeystoreStandIn.clear()
        E2EManager.saveStored(app, annId, null)
        E2EManager.session = null
        // Set back to Loading, as on a fresh start, so E2eSetup.run has to decide the state; with
        // no local key it ends Locked.
        E2EManager.state.value = ClientState.Loading
        job { E2eSetup.run(annId, app, vm.api) }
        assertEquals(ClientState.Locked, E2EManager.state.value)
        driver.settle(1000)
        driver.tap("ui_chat")
        driver.tap("ENTER YOUR RECOVERY CODE")
        // A wrong code fails with "Sign-in failed". The field still holds that code and is found
        // by that text to type the right one.
        driver.type("Recovery code", "AAAA BBBB")
        driver.tap("SIGN IN")
        assertTrue(driver.waitFor { vm.message.value == ("Sign-in failed" to true) })
        driver.type("AAAA BBBB", phrase.lowercase())
        driver.tap("SIGN IN")
        assertTrue(driver.waitFor { E2EManager.state.value == ClientState.Ready })
        // Ready again with the same public key, and the chats tab no longer asks for the code.
        assertEquals(pub, E2EManager.session!!.pub)
        assertTrue(driver.waitFor { "ENTER YOUR RECOVERY CODE" !in shown() && "ui_chat" in icons() })
    }

    @Test @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun anAdminSelectsGroupRulesByLongPressAndRemovesThemOnTheSelectionSheet() {
        register("bob")
        val id = createGroup("Runners", setOf("bob"))
        // Three rules are added over the API, so the page lists Swim, Bike and Yoga.
        for (name in listOf("Swim", "Bike", "Yoga")) runBlocking {
            vm.api.request("POST", "/conversations/$id/rules", buildJsonObject { put("name", name); put("icon", "run"); put("kind", "acc"); put("mode", "constant"); put("base", 10) })
        }
        show { GroupScreen(vm, id) }
        assertTrue(driver.waitFor { "Yoga" in shown() })
        // A long press starts selection with Swim and a tap adds Bike, so the button reads DELETE
        // (2).
        driver.press("Swim")
        driver.tap("Bike")
        // The first DELETE (2) tap only opens a confirmation reading "2 selected"; CANCEL closes
        // it with nothing removed.
        driver.tap("DELETE (2)")
        assertTrue(shown().toString(), "2 selected" in shown())
        driver.tap("CANCEL")
        assertFalse("2 selected" in shown())
        // Tapped twice: once to open the confirmation and once to confirm. Only Yoga remains, and
        // the selection ends, so no DELETE button is left.
        driver.tap("DELETE (2)")
        driver.tap("DELETE (2)")
        assertTrue(driver.waitFor { "Swim" !in shown() && "Bike" !in shown() && "Yoga" in shown() })
        assertEquals("2 removed" to false, vm.message.value)
        assertFalse("DELETE (1)" in shown() || "DELETE (2)" in shown())
    }

    @Test @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun theGroupsAvatarAndBannerAreRemovedOnItsPage() {
        register("bob")
        val id = createGroup("Runners", setOf("bob"))
        show { GroupScreen(vm, id) }
        driver.tap("CHANGE AVATAR")
        driver.pick(java.io.File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 1, 2, 3)) })
        assertTrue(driver.waitFor { "REMOVE AVATAR AND BANNER" in shown() })
        // The remove button appears once a picture is set. Removing clears the avatar and hides
        // the button again.
        driver.tap("REMOVE AVATAR AND BANNER")
        assertTrue(driver.waitFor { job { vm.conversations() }!!.single { it.id == id }.avatar == null })
        assertFalse("REMOVE AVATAR AND BANNER" in shown())
    }

    // ---- The chat screen's jobs, reached through the app's shell: the chats tab, then the conversation ----

    /** Bob's direct chat with Ann, opened from Ann's chats tab once Bob wrote "hi ann". */
    private fun openChatWithBob(): Pair<ApiClient, Int> {
        // Bob is registered and writes "hi ann" first, so the chat has a message to show when ann
        // opens it from her chats tab.
        val bob = register("bob")
        job { CreateConversationCoroutine(vm, card("bob"), nav).run() }
        val id = (navigated.single() as ChatRoomKey).id
        runBlocking { bob.request("POST", "/conversations/$id/messages", buildJsonObject { put("text", "hi ann") }) }
        // Settles for a second before tapping the tab, and the list must show Bob before his row
        // is tapped.
        driver.settle(1000)
        driver.tap("ui_chat")
        assertTrue(driver.waitFor { "Bob" in shown() })
        driver.tap("Bob")
        assertTrue(driver.waitFor { "hi ann" in shown() })
        // Returns bob's client and the chat's id, with the chat open on screen.
        return bob to id
    }

    @Test
    fun theOpenChatIntentOpensThatChatEachTime() {
        val (_, id) = openChatWithBob()
        // Leaves the chat and switches to the feed tab, so the intent has to open the chat from
        // elsewhere.
        driver.back()
        driver.tap("ui_feed")
        // Runs twice, so a second open_chat intent for the same chat still opens it after going
        // back.
        for (time in 1..2) {
            driver.intent(mapOf("open_chat" to id))
            assertTrue(driver.waitFor { "hi ann" in driver.visibleTexts() })
            driver.back()
            // After back, the message field is gone, so the chat closed.
            assertFalse("Message…" in driver.visibleTexts())
        }
    }

    @Test @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun aGroupMadePublicOnItsPageIsFoundAndJoinedByAnother() {
        val bob = register("bob")
        val id = createGroup("Climbers", emptySet())
        show { GroupScreen(vm, id) }
        // The Public switch makes the group public. Bob's raw search reply then contains its id,
        // and his join makes him a member in ann's list.
        driver.tap("Public")
        assertTrue(driver.waitFor { job { vm.conversations() }!!.single { it.id == id }.isPublic })
        val found = runBlocking { bob.request("GET", "/groups/search?q=climb", null) }
        // The reply is checked as raw JSON text for "id": followed by the group's id, and the
        // reply is shown if the check fails.
        assertTrue(found, "\"id\":$id" in found)
        runBlocking { bob.request("POST", "/conversations/$id/join", null) }
        assertTrue(driver.waitFor { job { vm.conversations() }!!.single { it.id == id }.members.any { it.username == "bob" } })
    }

    /**
     * Bob's view of the chat. Fetching it also counts as bob reading, which
     * anOwnMessageShowsWhoReadIt relies on.
     */
    private fun bobsView(bob: ApiClient, id: Int) =
        runBlocking { bob.json.decodeFromString(MessagesResponse.serializer(), bob.request("GET", "/conversations/$id/messages", null)) }.messages

    @Test
    fun aPictureFromThePickerIsSentInTheChat() {
        val (bob, id) = openChatWithBob()
        driver.tap("ui_image")
        // The file written to the cache dir is picked after the image button is tapped, and bob's
        // newest message then carries image media.
        driver.pick(java.io.File(driver.context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)) })
        assertTrue(driver.waitFor { bobsView(bob, id).last().media?.kind == "image" })
    }

    @Test
    fun aLongPressReactsToAMessageAndItsReactionsShowWhoReacted() {
        val (bob, id) = openChatWithBob()
        // Long-pressing the message offers reactions. Tapping the first emoji reacts, and the
        // sheet lists that emoji with ann's name after two spaces.
        driver.press("hi ann")
        driver.tap(reactionEmojis[0])
        assertTrue(shown().toString(), driver.waitFor { "Reactions" in shown() && "${reactionEmojis[0]}  ann" in shown() })
        // Bob sees one reaction with count 1 and false in its third field.
        assertEquals(listOf(Reaction(reactionEmojis[0], 1, false)), bobsView(bob, id).last().reactions)
    }

    @Test
    fun anOwnMessageShowsWhoReadIt() {
        val (bob, id) = openChatWithBob()
        driver.type("Message…", "see you")
        driver.tap("SEND")
        assertTrue(driver.waitFor { "see you" in shown() })
        bobsView(bob, id) // Bob opens the chat: he has read it
        // The eye icon in the long-press menu opens the readers, which list Bob.
        driver.press("see you")
        driver.tap("ui_eye")
        assertTrue(driver.waitFor { "Read by" in shown() && "Bob" in shown() })
    }

    @Test
    fun typingAnAtShowsTheMembersToMention() {
        val (bob, id) = openChatWithBob()
        // Bob's name already shows in the chat, so the count of "Bob" texts before typing is the
        // baseline.
        val before = shown().count { it == "Bob" }
        driver.type("Message…", "thanks @b")
        // Typing "@b" adds another "Bob" as a mention choice. Tapping it completes the mention,
        // and bob receives "thanks @bob " with a trailing space.
        assertTrue(driver.waitFor { shown().count { it == "Bob" } > before })
        driver.tap("Bob")
        driver.tap("SEND")
        assertTrue(driver.waitFor { bobsView(bob, id).last().text == "thanks @bob " })
    }

    @Test
    fun aTypedLinkShowsItsPreview() {
        val page = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/trail.html") { ex ->
                val html = "<html><head><title>Trail map</title></head></html>".toByteArray()
                ex.responseHeaders.add("Connection", "close") // the stand-in's shared client keeps no connection to a page gone after this test
                ex.sendResponseHeaders(200, html.size.toLong()); ex.responseBody.use { it.write(html) }
            }
            start()
        }
        try {
            val (bob, id) = openChatWithBob()
            val url = "http://127.0.0.1:${page.address.port}/trail.html"
            driver.type("Message…", "look $url")
            // The preview's title shows while the message is still being typed.
            assertTrue(driver.waitFor { "Trail map" in shown() })
            // Sent, the message carries its preview to the other member.
            driver.tap("SEND")
            // Bob's newest message carries the preview with the same title.
            assertTrue(driver.waitFor { bobsView(bob, id).last().linkPreview?.title == "Trail map" })
            // A link the server has no preview for stops loading.
            driver.type("Message…", "${url.replace("trail", "gone")} ")
            // The path now has no context on the page server, which answers 404 for it, and the
            // loading text must disappear from the screen.
            assertTrue(driver.waitFor { vm.getStrings().loadingPreview() !in shown() })
        } finally {
            page.stop(0)
        }
    }

    @Test
    fun encryptionIsTurnedOnInTheChatsSettingsAndBobReadsTheSealedText() {
        // Bob's view has two messages, the earlier "hi ann" and the sealed one, and the server's
        // copy of the newest has empty text.
        val (bob, id, bobId) = sealedChatWithBob()
        val app = driver.activity.application
        driver.type("Message…", "sealed hello")
        driver.tap("SEND")
        assertTrue(driver.waitFor { bobsView(bob, id).size == 2 })
        assertEquals("", bobsView(bob, id).last().text)
        // The text decrypts only after E2EManager switches to bob's keys.
        job { E2eSetup.run(bobId, app, bob) }
        assertEquals("sealed hello", E2EManager.decryptMessage(id, bobsView(bob, id).last()).text)
    }

    @Test
    fun aPictureInAnEncryptedChatIsUploadedSealedAndBobsLoaderOpensIt() {
        val (bob, id, bobId) = sealedChatWithBob()
        val picture = byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10, 1, 2, 3)
        driver.tap("ui_image")
        driver.pick(java.io.File(driver.context.cacheDir, "sealed.png").apply { writeBytes(picture) })
        assertTrue(driver.waitFor { bobsView(bob, id).last().media != null })
        // The media on the server carries no key field, and bobOpensTheSealedMedia shows the
        // stored bytes differ from the picture.
        assertNull(bobsView(bob, id).last().media!!.key)
        bobOpensTheSealedMedia(bob, id, bobId, picture)
    }

    /** The server holds only [plain] sealed; Bob, once he has his keys, opens the last message's media into [plain]; that media. */
    private fun bobOpensTheSealedMedia(bob: ApiClient, id: Int, bobId: Int, plain: ByteArray): com.sybenix.app.data.MediaItem {
        // The stored attachment bytes must differ from the plain bytes, so the upload was sealed.
        assertFalse(runBlocking { bob.requestBytes("GET", "/attachments/${bobsView(bob, id).last().media!!.url}") }.contentEquals(plain))
        job { E2eSetup.run(bobId, driver.activity.application, bob) }
        // With bob's keys, the message decrypts to media that cacheMedia writes out opened; the
        // file at the returned path is compared byte for byte.
        val media = E2EManager.decryptMessage(id, bobsView(bob, id).last()).media!!
        val uri = runBlocking { E2EManager.cacheMedia(driver.activity.application, bob, media, false) }!!
        assertTrue(java.io.File(android.net.Uri.parse(uri).path!!).readBytes().contentEquals(plain))
        return media
    }

    /** Ann's chat with Bob, both with keys, turned encrypted in its settings; Bob's client, the chat's id, Bob's id. */
    private fun sealedChatWithBob(): Triple<ApiClient, Int, Int> {
        val app = driver.activity.application
        val annId = vm.getState()!!.user.id!!
        // Ann's keys must be ready before the chat is opened.
        assertTrue(driver.waitFor { E2EManager.state.value == ClientState.Ready && E2EManager.session?.userId == annId })
        val (bob, id) = openChatWithBob()
        val bobId = userId(bob)
        // Bob's keys are set up first, then ann's again, so the session active when she writes is
        // hers.
        job { E2eSetup.run(bobId, app, bob) }
        job { E2eSetup.run(annId, app, vm.api) }
        driver.tap("ui_settings")
        // The settings show either the encryption heading or at least two switches.
        assertTrue(driver.waitFor { "End-to-end encryption".uppercase() in shown() || switches().size >= 2 })
        // The last switch's click action is invoked directly, and the server then reports the chat
        // as encrypted.
        switches().last().config[androidx.compose.ui.semantics.SemanticsActions.OnClick].action!!.invoke()
        assertTrue(driver.waitFor { job { vm.conversations() }!!.single { it.id == id }.encrypted })
        // The settings button is tapped again before the chat is handed back.
        driver.tap("ui_settings")
        return Triple(bob, id, bobId)
    }

    @Test
    fun aStoryIsSharedFromItsViewerIntoAConversation() {
        val (bob, id) = openChatWithBob()
        // Bob uploads an image and posts it as a story, and ann follows him so it shows on her
        // feed.
        val media = runBlocking { bob.json.decodeFromString(MediaResponse.serializer(), app.call.RawBodyRequest("image/png", bob, "/media?kind=image", null, byteArrayOf(1, 2, 3)).send()) }.media
        runBlocking { bob.request("POST", "/stories", buildJsonObject { put("media_id", media.id) }) }
        runBlocking { vm.api.request("POST", "/users/bob/follow", buildJsonObject { }) }
        driver.back()
        driver.tap("ui_feed")
        assertTrue(driver.waitFor { "bob" in shown() })
        // The story opens from the tap on B and is shared from its viewer into Bob's chat.
        driver.tap("B")
        driver.tap("ui_share")
        driver.tap("Bob")
        // Bob's newest message carries the share.
        assertTrue(driver.waitFor { bobsView(bob, id).last().share != null })
    }

    @Test
    fun aVoiceNoteHeldOnTheMicrophoneIsSent() {
        val (bob, id) = openChatWithBob()
        recordVoiceNote()
        assertTrue(driver.waitFor { bobsView(bob, id).last().media?.kind == "audio" })
    }

    @Test
    fun aVoiceNoteInAnEncryptedChatIsUploadedSealed() {
        val (bob, id, bobId) = sealedChatWithBob()
        val clip = recordVoiceNote()
        assertTrue(driver.waitFor { bobsView(bob, id).last().media != null })
        // The sealed clip opens to the bytes Microphone.clip held, with audio/mp4 as its mime
        // type.
        assertEquals("audio/mp4", bobOpensTheSealedMedia(bob, id, bobId, clip).mime)
    }

    /** Holds the microphone for a second and releases it; the clip it recorded. */
    private fun recordVoiceNote(): ByteArray {
        // Holds the mic button for 1000 ms and releases it, then returns Microphone.clip so
        // callers can compare it with what bob opens.
        driver.grant(android.Manifest.permission.RECORD_AUDIO)
        driver.hold("ui_mic", 1000)
        return Microphone.clip
    }

    private fun switches(): List<androidx.compose.ui.semantics.SemanticsNode> {
        // Lays out every root first, then keeps only the merged nodes that have a toggleable
        // state; sealedChatWithBob takes the last of them.
        ComposeSemantics.roots(driver.activity.window.decorView).forEach { it.measureAndLayoutForTest() }
        return ComposeSemantics.mergedNodes(driver.activity.window.decorView)
            .filter { it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ToggleableState) != null }
    }
}
