/*
 * Robolectric tests that drive the app against the test server held by AppDriver, signed in as ann
 * before each test and stopped after it. Helpers post to the server's REST API directly with
 * OkHttp to stand in for other users or devices. They also launch the app's own jobs in the view
 * model's scope and poll with driver.waitFor until the state they write into settles. Other tests
 * tap and type through the real UI by visible text or tag and then check the result on the server.
 */
package com.sybenix.app

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.main.MainViewModel
import app.main.SessionState
import app.main.ruleTriggerJob
import app.ui2.DecayDetailFetcher
import app.ui2.DecayFollowJob
import app.ui2.DecaySource
import app.ui2.DeleteRuleJob
import app.ui2.FetchRulesAndDecays
import app.ui2.PostLowerSuspend
import app.ui2.RuleMoveHandler
import app.ui2.RuleSaver
import app.ui2.UnfollowAction
import app.ui2.User
import app.ui2.decayRule
import app.ui2.subscribeRulesBulkJob
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.DecayDetail
import com.sybenix.app.data.RuleDetail
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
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

@RunWith(RobolectricTestRunner::class)
class DecaysTest {
    /**
     * Made fresh in signUp for each test; it supplies the server's base URL, the activity and the
     * polling helpers.
     */
    private lateinit var driver: AppDriver
    /**
     * The activity's own view model, so jobs launched here change the same state the UI shows.
     */
    private lateinit var vm: MainViewModel

    /**
     * Every call goes to driver.baseUrl with the "/api" prefix, and a null token sends no
     * Authorization header. A null body sends none, as GET needs. The response is closed by use,
     * and a missing body or a reply that is not a JSON object throws.
     */
    private fun api(token: String?, method: String, path: String, body: String? = null): JsonObject {
        val rq = Request.Builder().url("${driver.baseUrl}/api$path").method(method, body?.toRequestBody("application/json".toMediaType()))
        token?.let { rq.header("Authorization", "Bearer $it") }
        return OkHttpClient().newCall(rq.build()).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject }
    }

    /**
     * Returns only the "token" field of the reply; every account made here has the password
     * secret1.
     */
    private fun register(name: String) =
        api(null, "POST", "/auth/register", """{"username":"$name","password":"secret1","display_name":"$name"}""")["token"]!!.jsonPrimitive.content

    /** An account rule of ann's, made as another device of hers would; the state is read again. */
    private fun ownRule(name: String) {
        // Goes around the app, so the view model does not know the rule yet.
        api(vm.api.token, "POST", "/rules", """{"name":"$name","icon":"run","kind":"acc","mode":"constant","base":10,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}""")
        // The wait below passes only once this flush has left a rule with that name in the view
        // model's state.
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.getState()?.rules?.any { it.name == name } == true })
    }

    /**
     * members is pasted raw into a JSON array, so "\"ann\"" gives ["ann"] and the default gives
     * []. The reply's "conversation" object is turned back into text and decoded as a
     * Conversation.
     */
    private fun group(token: String, members: String = "") = vm.api.json.decodeFromString(Conversation.serializer(),
        api(token, "POST", "/conversations/group", """{"name":"Crew","usernames":[$members]}""")["conversation"].toString())

    /** Loads a group's rules and decays the way the group screen does. */
    private fun groupContents(conv: Conversation): Pair<List<RuleDetail>, List<DecayDetail>> {
        // Empty holders that the fetcher fills, as the screen's state would be.
        val rules = mutableStateOf<List<RuleDetail>>(emptyList())
        val decays = mutableStateOf<List<DecayDetail>>(emptyList())
        var done = false
        // done is set only after fetch returns, so both values read below are final.
        vm.viewModelScope.launch { FetchRulesAndDecays(vm, conv.id, rules, decays).fetch(); done = true }
        assertTrue(driver.waitFor { done })
        return rules.value to decays.value
    }

    /**
     * loaded marks that the fetcher finished; detail can still be null, so the result is nullable.
     */
    private fun fetchDecay(source: DecaySource): DecayDetail? {
        val detail = mutableStateOf<DecayDetail?>(null)
        val loaded = mutableStateOf(false)
        vm.viewModelScope.launch { DecayDetailFetcher(vm, source, detail, loaded).run() }
        assertTrue(driver.waitFor { loaded.value })
        return detail.value
    }

    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        vm.viewModelScope.launch { vm.login("ann", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    /**
     * Runs after each test, so no server or activity carries over to the next.
     */
    @After fun stop() = driver.stop()

    @Test
    fun ownDecayIsSetAndShownInItsPreview() {
        var closed = false
        // base 3.5 is the value the preview must read back below.
        val settings = buildJsonObject { put("base", 3.5); put("threshold", 40.0); put("public", true) }
        vm.viewModelScope.launch { decayRule(null, settings, vm) { closed = true } }
        assertTrue(driver.waitFor { closed })
        val detail = fetchDecay(User("ann"))!!
        assertEquals(3.5, detail.base, 0.0)
        assertTrue(detail.isMine)
    }

    @Test
    fun decayDetailIsReadFromTheCacheOffline() {
        // This first read is online; the second must come from what the app kept, since the server
        // is gone.
        assertEquals("ann", fetchDecay(User("ann"))!!.username)
        driver.server.shutdown()
        assertEquals("ann", fetchDecay(User("ann"))?.username)
        // The failed request leaves the app marked offline.
        assertFalse(vm.isOnline())
    }

    @Test
    fun anotherUsersDecayIsFollowedAndUnfollowed() {
        val bob = register("bob")
        val strings = vm.getStrings()
        // Only kind and username are set, which is what the follow and unfollow jobs are given
        // here.
        val bobsDecay = DecayDetail(kind = "user", username = "bob")
        val count = mutableIntStateOf(0)
        // A private decay can't be followed: the refusal leaves the counter as it was.
        vm.viewModelScope.launch { DecayFollowJob(vm, strings, false, bobsDecay, count) }
        // A plain settle, because a refusal changes nothing that could be waited on.
        driver.settle()
        assertEquals(0, count.intValue)
        // bob makes his decay public straight on the server.
        api(bob, "PUT", "/decay", """{"public":true}""")
        vm.viewModelScope.launch { DecayFollowJob(vm, strings, false, bobsDecay, count) }
        assertTrue(driver.waitFor { count.intValue == 1 })
        assertTrue(fetchDecay(User("bob"))!!.following)
        // The same counter is reused, so a finished unfollow takes it from 1 to 2.
        vm.viewModelScope.launch { UnfollowAction(vm, count).invoke(this) }
        assertTrue(driver.waitFor { count.intValue == 2 })
        assertFalse(fetchDecay(User("bob"))!!.following)
    }

    @Test
    fun momentumIsLowered() {
        ownRule("Run")
        vm.viewModelScope.launch { vm.ruleTriggerJob(vm.getState()!!.rules.first()) }
        // Momentum must pass 4 so that lowering it to 4 is a real change, and the newest event's
        // id must be above 0.
        assertTrue(driver.waitFor { vm.getState()!!.momentum > 4 && vm.getState()!!.events.first().id > 0 })
        var lowered = false
        // 4L is the target momentum, and the callback sets lowered when the request has finished.
        vm.viewModelScope.launch { PostLowerSuspend(vm, { lowered = true }, 4L).invoke(this) }
        assertTrue(driver.waitFor { lowered })
        // Read straight from the server with an exact match (delta 0.0), not from the app's state.
        assertEquals(4.0, api(vm.api.token, "GET", "/state")["state"]!!.jsonObject["momentum"]!!.jsonPrimitive.double, 0.0)
    }

    @Test
    fun movedRuleOrderReachesTheServer() {
        ownRule("Run")
        ownRule("Read")
        // The rule that is first in local order, moved one place down below.
        val first = vm.getState()!!.rules.first()
        val move = RuleMoveHandler(vm.getState()!!, driver.activity.window.decorView, LazyListState(), vm, first,
            vm.viewModelScope, mutableStateOf(false))
        // The local list changes at once; the server sees the order only later.
        move(1)
        assertEquals(first.id, vm.getState()!!.rules[1].id)
        // The order is saved after a short pause.
        assertTrue(driver.waitFor {
            // Compares where the two names first appear in the raw JSON text of the server's
            // rules.
            api(vm.api.token, "GET", "/state")["state"]!!.jsonObject["rules"].toString().let { it.indexOf("\"Read\"") < it.indexOf("\"Run\"") }
        })
    }

    @Test
    fun groupRuleOfAnotherUserIsSubscribed() {
        val bob = register("bob")
        // bob makes the group and adds ann, so the rule below belongs to another user.
        val conv = group(bob, "\"ann\"")
        api(bob, "POST", "/conversations/${conv.id}/rules", """{"name":"Swim","icon":"swim","kind":"acc","mode":"constant","base":5,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days"}""")
        val rules = groupContents(conv).first
        // Only the first group rule is selected; a finished bulk subscribe clears the selection
        // and bumps the counter once.
        val selected = mutableStateOf(setOf(rules.first().id))
        val count = mutableIntStateOf(0)
        vm.viewModelScope.launch { subscribeRulesBulkJob(vm, ArrayList(rules), vm.getStrings(), selected, count) }
        assertTrue(driver.waitFor { count.intValue == 1 })
        assertTrue(selected.value.isEmpty())
        assertTrue(vm.getState()!!.rules.any { it.name == "Swim" })
    }

    @Test
    fun groupRuleIsSavedAndDeleted() {
        // A group whose only member is ann, so she can save and delete its rules.
        val conv = group(vm.api.token!!)
        val count = mutableIntStateOf(0)
        // A minimal form: name, icon, kind, mode and base.
        val form = buildJsonObject { put("name", "Walk"); put("icon", "walk"); put("kind", "acc"); put("mode", "constant"); put("base", 2) }
        vm.viewModelScope.launch { RuleSaver(conv.id, count, null, vm).invoke(form) }
        assertTrue(driver.waitFor { count.intValue == 1 })
        // single() fails unless exactly one rule was saved.
        val rule = groupContents(conv).first.single()
        var deleted = false
        vm.viewModelScope.launch { DeleteRuleJob(vm, rule) { deleted = true }.invoke(this) }
        assertTrue(driver.waitFor { deleted })
        assertTrue(groupContents(conv).first.isEmpty())
    }

    @Test @org.robolectric.annotation.Config(qualifiers = "h1400dp")
    fun anAdminSharesTheirDecayToTheGroupEditsAndRemovesItOnTheGroupsPage() {
        val conv = group(vm.api.token!!)
        // The group's page, as the chats tab's groups list opens it.
        driver.tap("ui_chat")
        driver.tap("NEW GROUP")
        driver.tap("Crew")
        driver.tap("SHARE MY DECAY")
        // The shared decay must show in the group, linked from ann, before the posted message is
        // checked.
        assertTrue(driver.waitFor { groupContents(conv).second.singleOrNull()?.linkedFrom == "ann" })
        assertEquals(vm.getStrings().decayPostedMessage(), vm.message.value?.first)
        assertTrue(driver.waitFor { "EDIT" in driver.texts() })
        driver.tap("EDIT")
        // The field now showing 1 gets 7.
        driver.type("1", "7")
        driver.tap("SAVE")
        assertTrue(driver.waitFor { groupContents(conv).second.single().base == 7.0 })
        driver.tap("DELETE")
        assertTrue(groupContents(conv).second.isNotEmpty()) // the first tap only asks
        // The second tap, on the confirmation label, does the delete.
        driver.tap("REALLY DELETE?")
        assertTrue(driver.waitFor { groupContents(conv).second.isEmpty() })
    }

    /** The decay panel of the rules tab, through the app's shell. */
    private fun openDecayPanel() {
        // The rules tab by its tag, then its decay panel.
        driver.tap("ui_updown")
        driver.tap("DECAY")
    }

    @Test
    fun ownDecayIsSetOnTheRulesTabAndPreviewed() {
        openDecayPanel()
        driver.tap("EDIT")
        // the decay editor: its base field holds the server's base, 1
        driver.type("1", "7")
        driver.tap("Save")
        // the preview shows the saved decay once the state is read again
        val shown = driver.waitFor { driver.texts().any { it.startsWith("7  \u203a  ") } }
        // On failure the message lists every text on screen.
        assertTrue(driver.texts().toString(), shown)
        assertEquals(7.0, fetchDecay(User("ann"))!!.base, 0.0)
    }

    @Test
    fun anotherUsersDecayIsFollowedAndUnfollowedOnTheRulesTab() {
        val bob = register("bob")
        api(bob, "PUT", "/decay", """{"public":true}""")
        openDecayPanel()
        // The field is found by its placeholder text.
        driver.type("Get updates from this orbit", "bob")
        driver.tap("FOLLOW")
        assertTrue(driver.waitFor { "FOLLOWING" in driver.texts() })
        assertTrue(fetchDecay(User("bob"))!!.following)
        driver.tap("FOLLOWING")
        // The button label goes back once the unfollow is done.
        assertTrue(driver.waitFor { "FOLLOWING" !in driver.texts() })
        assertFalse(fetchDecay(User("bob"))!!.following)
    }
}
