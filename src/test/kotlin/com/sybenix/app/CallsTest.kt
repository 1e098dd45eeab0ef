/*
 * Checks calls end to end. Alice's side runs in the app, signed in through a token that the
 * @Before step writes into the app's preferences. Bob's side is plain HTTP requests plus a
 * websocket whose frames collect in bobSees. Tests act through CallStartAction, CallManager,
 * intents, pushes and broadcasts, then read the outcome from the server's store, the notification
 * and service shadows, and bob's frames. CallManager is a process-wide object, so the teardown
 * empties its call, state, client and context before the next test runs.
 */
package com.sybenix.app

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.call.CallManager
import app.call.CallStatus
import app.ui2.CallStartAction
import com.sybenix.app.data.CallService
import com.sybenix.app.data.ConversationResponse
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** Calls between two accounts on the server stand-in: alice uses the app, bob talks HTTP and the calls websocket. */
@RunWith(RobolectricTestRunner::class)
class CallsTest {
    /**
     * Created but not started. The push, broadcast and token tests never open the activity;
     * startApp or driver.start(intent) start it when a test needs the app.
     */
    private val driver = AppDriver()
    /**
     * Bob's client, used for his REST calls and for his calls websocket.
     */
    private val http = OkHttpClient()
    private lateinit var alice: String
    private lateinit var bob: String
    /**
     * Alice and bob's direct conversation, filled in by accounts before every test.
     */
    private var conv = 0
    /**
     * Stays null unless a test opens bob's socket, so stop cancels a socket only when one was
     * opened.
     */
    private var bobSocket: WebSocket? = null
    /**
     * OkHttp's websocket thread appends to this list while waitFor reads it on the test thread, so
     * it is a copy-on-write list that can be iterated while frames arrive.
     */
    private val bobSees = CopyOnWriteArrayList<JsonObject>()

    /**
     * Sends one request to baseUrl + /api + path. A null token leaves out the Authorization
     * header, and a null body sends none, as a GET needs. The reply must be a JSON object: for
     * example, api(alice, "GET", "/conversations/3") returns the parsed body sent with alice's
     * bearer token, and any non-object reply throws in jsonObject.
     */
    private fun api(token: String?, method: String, path: String, body: String? = null): JsonObject {
        val rq = Request.Builder().url("${driver.baseUrl}/api$path").method(method, body?.toRequestBody("application/json".toMediaType()))
        token?.let { rq.header("Authorization", "Bearer $it") }
        return http.newCall(rq.build()).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject }
    }

    /**
     * Registers an account with password secret1 and returns its token. The display name
     * upper-cases the first letter, so "bob" shows as "Bob", the text the call-screen test looks
     * for.
     */
    private fun register(name: String) = api(null, "POST", "/auth/register", """{"username":"$name","password":"secret1","display_name":"${name.replaceFirstChar { it.uppercase() }}"}""")["token"]!!.jsonPrimitive.content

    /**
     * Bob starts a call in the shared conversation from his device and gets back the new call's
     * id, read from call.id in the reply.
     */
    private fun bobCalls(video: Boolean) = api(bob, "POST", "/conversations/$conv/call", """{"video":$video,"device":"bob-phone"}""")["call"]!!.jsonObject["id"]!!.jsonPrimitive.int

    /**
     * Decodes alice's copy of the conversation with the app's own Json settings. This needs
     * CallManager.apiClient, which teardown nulls and which startApp waits for, so it is called
     * only after startApp.
     */
    private fun conversation() = CallManager.apiClient!!.json.decodeFromString(ConversationResponse.serializer(), api(alice, "GET", "/conversations/$conv").toString()).conversation

    private fun bobSocket() {
        bobSocket = http.newWebSocket(Request.Builder().url(driver.baseUrl.replaceFirst("http", "ws") + "/api/calls/ws").build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: okhttp3.Response) { webSocket.send("""{"type":"auth","token":"$bob"}""") }
            override fun onMessage(webSocket: WebSocket, text: String) { bobSees += Json.parseToJsonElement(text).jsonObject }
        })
        // Returns only after the server's hello frame, so later checks of bobSees do not race
        // bob's sign-in.
        assertTrue(driver.waitFor { bobSees.any { it.str("type") == "hello" } })
    }

    /**
     * Null when the key is absent; jsonPrimitive throws if the value is an object or an array.
     */
    private fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content
    /**
     * Null when the key is absent or holds something other than an object, so chained obj calls
     * stop at the first missing level.
     */
    private fun JsonObject.obj(key: String) = this[key] as? JsonObject

    /** Starts the app signed in as alice and waits until its session reaches the call manager. */
    private fun startApp() {
        driver.start()
        // The token written in accounts has to reach CallManager's client; this is the sign that
        // the app picked up the stored session.
        assertTrue(driver.waitFor { CallManager.apiClient?.token == alice })
    }

    /**
     * A getter, so each use reads the notification manager as it is at that moment.
     */
    private val notifications get() = shadowOf(driver.context.getSystemService(NotificationManager::class.java))

    /**
     * Runs before each test. Both accounts must exist before the direct conversation is requested
     * by bob's username. The token is written with commit, which saves synchronously, so it is
     * stored before any test starts the app.
     */
    @Before fun accounts() {
        alice = register("alice")
        bob = register("bob")
        conv = api(alice, "POST", "/conversations/direct", """{"username":"bob"}""")["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.int
        driver.context.getSharedPreferences("momentum", Context.MODE_PRIVATE).edit().putString("token", alice).commit()
    }

    /**
     * Teardown runs in order. Bob's socket is cancelled so no frames arrive after the test, and
     * releaseCall runs only if the app set a context. CallManager's state, client and context are
     * then cleared for the next test. If stopping the driver throws, the server is still shut
     * down.
     */
    @After fun stop() {
        bobSocket?.cancel()
        if (CallManager.appContext != null) CallManager.releaseCall()
        CallManager.setCallState(null)
        CallManager.apiClient = null
        CallManager.appContext = null
        runCatching { driver.stop() }.onFailure { driver.server.shutdown() }
    }

    /**
     * Bob's socket opens before the app starts, so the ringing frame sent when alice calls is
     * captured in bobSees.
     */
    @Test
    fun startedVoiceCallRingsTheOtherSide() {
        bobSocket()
        startApp()
        CallStartAction(conv, false, conversation()).invoke(true)
        // A positive id means the server created the call and the app stored it.
        assertTrue(driver.waitFor { (CallManager.getCallState()?.info?.id ?: 0) > 0 })
        // single also asserts that exactly one call exists on the server.
        val call = driver.server.store.calls.values.single()
        assertEquals(conv, call.convId)
        assertFalse(call.video)
        // Bob must receive a call frame in which his own participant, under call.me, is ringing.
        assertTrue(driver.waitFor { bobSees.any { it.str("type") == "call" && it.obj("call")!!.obj("me")?.str("state") == "ringing" } })
        // With bob not answering, alice's side stays Outgoing.
        assertEquals(CallStatus.Outgoing, CallManager.getCallState()!!.phase)
    }

    @Test
    fun videoCallRunsInTheForegroundServiceUntilHungUp() {
        startApp()
        CallStartAction(conv, true, conversation()).invoke(true)
        assertTrue(driver.waitFor { (CallManager.getCallState()?.info?.id ?: 0) > 0 })
        assertTrue(driver.server.store.calls.values.single().video)
        // Robolectric only records started services; the first one recorded must be CallService.
        val started = shadowOf(driver.context as android.app.Application).nextStartedService
        assertEquals(CallService::class.java.name, started.component!!.className)
        // Builds CallService from the recorded intent and runs its start command, so its
        // foreground notification can be checked.
        val service = Robolectric.buildService(CallService::class.java, started).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        // Hanging up must both ask to stop the service and end the call on the server.
        CallManager.hangUp()
        assertEquals(CallService::class.java.name, shadowOf(driver.context as android.app.Application).nextStoppedService.component!!.className)
        assertTrue(driver.waitFor { driver.server.store.calls.values.single().status == "ended" })
    }

    /**
     * Only the push is delivered and the app is never started. POST_NOTIFICATIONS is granted so
     * the notification can be posted.
     */
    @Test
    fun callPushPostsTheIncomingCallNotification() {
        driver.grant(Manifest.permission.POST_NOTIFICATIONS)
        val call = bobCalls(video = true)
        driver.push(mapOf("type" to "call", "call" to "$call", "name" to "Bob", "video" to "1"))
        // The call notification is tagged "call:" plus the call id, with notification id 1; call
        // 4, for example, gives the tag "call:4".
        val n = notifications.getNotification("call:$call", 1)
        assertNotNull(n)
        assertEquals(Notification.CATEGORY_CALL, n.category)
        // The answer action's intent carries the call id as open_call and answer_call set to true;
        // the decline action is a CALL_DECLINE broadcast.
        val answer = shadowOf(n.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)).savedIntent
        assertEquals(call, answer.getIntExtra("open_call", 0))
        assertTrue(answer.getBooleanExtra("answer_call", false))
        val decline = shadowOf(n.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent::class.java)).savedIntent
        assertEquals("com.sybenix.app.CALL_DECLINE", decline.action)
    }

    /**
     * RECORD_AUDIO is granted first. The test without it shows that answering then only opens the
     * call.
     */
    @Test
    fun answerFromTheNotificationJoinsAndSignalsOverTheSocket() {
        driver.grant(Manifest.permission.RECORD_AUDIO)
        val call = bobCalls(video = false)
        bobSocket()
        startApp()
        // The same extras the notification's answer intent carries, delivered to the running
        // activity.
        driver.intent(mapOf("open_call" to call, "answer_call" to true))
        assertTrue(driver.waitFor { driver.server.store.calls[call]!!.status == "active" })
        assertTrue(CallManager.getCallState()!!.phase in setOf(CallStatus.Connecting, CallStatus.Active))
        // bob (seq 1) offers to alice (seq 0); the app answers and sends its candidate over the socket
        val aliceId = driver.server.store.userByToken(alice)!!.id
        val sdp = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\nm=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:0\r\n"
        // Json.encodeToString turns the SDP into a quoted JSON string with its \r\n breaks
        // escaped, so the hand-built frame stays valid JSON.
        bobSocket!!.send("""{"type":"signal","call":$call,"to":$aliceId,"data":{"sdp":{"type":"offer","sdp":${Json.encodeToString(sdp)}}}}""")
        // The ICE candidate follows in its own frame, as a list under data.ice.
        bobSocket!!.send("""{"type":"signal","call":$call,"to":$aliceId,"data":{"ice":[{"candidate":"candidate:1 1 udp 1 127.0.0.1 9 typ host","sdpMid":"0","sdpMLineIndex":0}]}}""")
        assertTrue(driver.waitFor { bobSees.any { it.str("type") == "signal" && it.obj("data")?.obj("sdp")?.str("type") == "answer" } })
        // Alice's candidate is found by its text anywhere in a signal frame's data, whatever
        // structure holds it.
        assertTrue(driver.waitFor { bobSees.any { it.str("type") == "signal" && it.obj("data")?.toString()?.contains("candidate:") == true } })
        assertTrue(driver.waitFor { CallManager.getCallState()?.phase == CallStatus.Active })
        val view = CallManager.getCallState()!!
        // Bob, who started the call, and alice now both count as joined.
        assertEquals(2, view.info.participants.count { it.state == "joined" })
        // A voice call starts with the microphone on and the camera off.
        assertTrue(view.mic)
        assertFalse(view.cam)
        // The call showed over the lock screen and woke the display; hung up, it no longer does.
        val activity = shadowOf(driver.activity)
        assertTrue(activity.showWhenLocked && activity.turnScreenOn)
        driver.tap("ui_hangup")
        assertTrue(driver.waitFor { !activity.showWhenLocked && !activity.turnScreenOn })
    }

    /**
     * Covers answering when no activity is running, so alice's session must be rebuilt from what
     * was stored.
     */
    @Test
    fun answerFromTheNotificationOnAColdStartJoinsTheCall() {
        startApp() // alice signed in before: her state is stored
        // Takes the activity through its whole lifecycle so none is left running.
        driver.controller.pause().stop().destroy()
        CallManager.apiClient = null // the app's process ends; a new one starts with the push
        // Set to -1 so the check after answering proves the id was loaded again rather than left
        // over.
        CallManager.selfUserId = -1
        driver.grant(Manifest.permission.POST_NOTIFICATIONS)
        val call = bobCalls(video = false)
        driver.push(mapOf("type" to "call", "call" to "$call", "name" to "Bob"))
        val n = notifications.getNotification("call:$call", 1)
        driver.grant(Manifest.permission.RECORD_AUDIO)
        // The activity starts from the intent saved in the notification's answer action, as
        // tapping that action would.
        driver.start(shadowOf(n.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent::class.java)).savedIntent)
        assertTrue(driver.waitFor { driver.server.store.calls[call]!!.status == "active" })
        // After the cold start, selfUserId must again match alice's server id.
        assertEquals(driver.server.store.userByToken(alice)!!.id, CallManager.selfUserId)
        assertTrue(CallManager.getCallState()!!.phase in setOf(CallStatus.Connecting, CallStatus.Active))
    }

    /**
     * The app is never started, so the new token can reach alice's record only through the session
     * that accounts stored.
     */
    @Test
    fun newPushTokenIsRegisteredWithTheServer() {
        Robolectric.buildService(com.sybenix.app.data.MomentumMessagingService::class.java).create().get().onNewToken("fcm-token-1")
        assertTrue(driver.waitFor { "fcm-token-1" in driver.server.store.userByToken(alice)!!.pushTokens })
    }

    private fun bobId() = driver.server.store.userByToken(bob)!!.id

    /**
     * Without RECORD_AUDIO, answering from the notification must leave the call ringing rather
     * than join it.
     */
    @Test
    fun answerWithoutMicrophonePermissionOnlyOpensTheCallAndItsDeclineLeavesTheLockScreen() {
        val call = bobCalls(video = false)
        startApp()
        driver.intent(mapOf("open_call" to call, "answer_call" to true))
        assertTrue(driver.waitFor { CallManager.getCallState()?.phase == CallStatus.Incoming })
        // Waits another second and checks again, so Incoming is not just a passing phase before a
        // join.
        driver.settle(1000)
        assertEquals(CallStatus.Incoming, CallManager.getCallState()!!.phase)
        assertEquals("ringing", driver.server.store.calls[call]!!.status)
        assertTrue(shadowOf(driver.activity).showWhenLocked && shadowOf(driver.activity).turnScreenOn)
        // Declining through the app's broadcast must clear the call state and both lock-screen
        // flags.
        driver.broadcast("CALL_DECLINE", mapOf("open_call" to call))
        assertTrue(driver.waitFor { CallManager.getCallState() == null && !shadowOf(driver.activity).showWhenLocked && !shadowOf(driver.activity).turnScreenOn })
    }

    /**
     * No app is started. The broadcast uses setPackage so it goes only to this app's receivers,
     * which must decline on the server.
     */
    @Test
    fun declineFromTheNotificationDeclinesOnTheServer() {
        val call = bobCalls(video = false)
        driver.context.sendBroadcast(Intent("com.sybenix.app.CALL_DECLINE").setPackage(driver.context.packageName).putExtra("open_call", call))
        assertTrue(driver.waitFor { driver.server.store.calls[call]!!.status == "ended" })
        // Declining ends the whole call and records declined as the reason.
        assertEquals("declined", driver.server.store.calls[call]!!.reason)
    }

    /**
     * A ringing call that bob abandons must turn the ringing notification into a missed-call one.
     */
    @Test
    fun unansweredCallBecomesAMissedCallNotification() {
        driver.grant(Manifest.permission.POST_NOTIFICATIONS)
        val call = bobCalls(video = false)
        driver.push(mapOf("type" to "call", "call" to "$call", "name" to "Bob"))
        assertNotNull(notifications.getNotification("call:$call", 1))
        // Bob leaves before alice answers, so the server marks alice's participant as missed.
        api(bob, "POST", "/calls/$call/leave", "{}")
        assertEquals("missed", driver.server.store.calls[call]!!.peers.values.first { it.userId != bobId() }.state)
        // The call_end push with missed=1 removes the "call:" notification and posts one tagged
        // "missed:" plus the conversation id. Its notification id is the call id, and its title is
        // the name from the push.
        driver.push(mapOf("type" to "call_end", "call" to "$call", "name" to "Bob", "missed" to "1", "conv" to "$conv"))
        assertNull(notifications.getNotification("call:$call", 1))
        val missed = notifications.getNotification("missed:$conv", call)
        assertNotNull(missed)
        assertEquals("Bob", missed.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }
    /**
     * Uses a group conversation. Bob joins by posting to the same call endpoint; only one call
     * exists afterwards, so that post joined the existing call.
     */
    @Test
    fun callScreenShowsBothMembersTogglesMuteAndHangsUp() {
        val group = api(alice, "POST", "/conversations/group", """{"name":"Ride","usernames":["bob"]}""")["conversation"]!!.jsonObject["id"]!!.jsonPrimitive.int
        startApp()
        val conversation = CallManager.apiClient!!.json.decodeFromString(ConversationResponse.serializer(), api(alice, "GET", "/conversations/$group").toString()).conversation
        CallStartAction(group, false, conversation).invoke(true)
        assertTrue(driver.waitFor { (CallManager.getCallState()?.info?.id ?: 0) > 0 })
        api(bob, "POST", "/conversations/$group/call", """{"video":false,"device":"bob-phone"}""")
        // Both members are listed, with alice's own tile shown as "You".
        assertTrue(driver.waitFor { "Bob" in driver.texts() && "You" in driver.texts() })
        assertTrue("Hang up" in driver.texts())
        val call = driver.server.store.calls.values.single()
        val aliceId = driver.server.store.userByToken(alice)!!.id
        driver.tap("ui_mic")
        // Muting shows locally at once, while the server's record of alice's mic is only reached
        // after waiting.
        assertFalse(CallManager.getCallState()!!.mic)
        assertTrue(driver.waitFor { call.peers[aliceId]!!.mic == false })
        driver.tap("ui_micoff")
        assertTrue(CallManager.getCallState()!!.mic)
        driver.tap("ui_hangup")
        assertTrue(driver.waitFor { call.status == "ended" })
        // After hang-up the local state is kept as Ended rather than cleared, and the hang-up
        // button leaves the screen.
        assertEquals(CallStatus.Ended, CallManager.getCallState()!!.phase)
        assertFalse("Hang up" in driver.texts())
    }
}
