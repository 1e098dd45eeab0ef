/*
 * Robolectric tests for the rules part of the app, each run against the server that AppDriver
 * starts. Setup signs a new account up through the view model, creates one constant rule named Run
 * with base 10 by a direct HTTP call, and waits until the view model's state lists it. Tests then
 * either call MainViewModel's jobs directly or drive Compose screens set as the activity's
 * content, and check both the state and the texts on screen. Jobs are launched on viewModelScope
 * and finish later, so every check waits through driver.waitFor. Helpers walk the semantics tree
 * to long-press a node or scroll a list to an item key.
 */
package com.sybenix.app

import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.lifecycle.viewModelScope
import app.main.ValueFormatter
import app.rules.RulesScreen
import app.ui2.AppTheme
import app.ui2.EnglishStrings
import app.main.MainViewModel
import app.main.SessionState
import app.main.eventUndoJob
import app.main.ruleTriggerJob
import app.main.refreshMainState
import app.ui2.setRuleVisibility
import app.social.ProfileScreen
import app.nav.LocalTabNavigator
import app.ui2.TabNavigator
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The RobolectricTestRunner gives the activity, its view model and Compose a simulated Android
 * runtime, so these UI tests run on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /**
     * A new AppDriver is started before each test, so no test sees another's activity or server
     * data.
     */
    private lateinit var driver: AppDriver
    /**
     * The started activity's view model; every job below is launched in its viewModelScope.
     */
    private lateinit var vm: MainViewModel

    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        // The last argument is true here because the account does not exist on this server yet;
        // tests elsewhere that sign in to an already registered account pass false.
        vm.viewModelScope.launch { vm.login("rita", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        // The rule is made on the server as another device of the user would, then the state is read again.
        val body = """{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":10,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}"""
        // The response is closed unread, because only the rule's creation on the server matters.
        // The view model learns of the rule only on its next read.
        OkHttpClient().newCall(Request.Builder().url(driver.baseUrl + "/api/rules")
            .header("Authorization", "Bearer " + vm.api.token).post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        // flushOutbox is launched to make the view model read the state again, so the rule made
        // behind its back appears.
        vm.viewModelScope.launch { vm.flushOutbox() }
        // getState() can still be null here, hence the safe calls.
        assertTrue(driver.waitFor { vm.getState()?.rules?.isNotEmpty() == true })
    }

    /**
     * JUnit runs this after every test, failed ones too, so no driver outlives its test.
     */
    @After fun stop() = driver.stop()

    @Test
    fun triggerRaisesMomentumAndUndoTakesItBack() {
        val rule = vm.getState()!!.rules.first()
        val before = vm.getState()!!.momentum
        // The newest event is first in events. The wait needs its id above zero as well as the
        // higher momentum before that event is read for undo.
        vm.viewModelScope.launch { vm.ruleTriggerJob(rule) }
        assertTrue(driver.waitFor { vm.getState()!!.momentum > before && vm.getState()!!.events.first().id > 0 })
        val event = vm.getState()!!.events.first()
        // The trailing empty lambda is the job's callback argument. Undo must bring momentum back
        // to exactly the value read before the trigger.
        vm.viewModelScope.launch { vm.eventUndoJob(event) {} }
        assertTrue(driver.waitFor { vm.getState()!!.momentum == before })
    }

    @Test
    fun triggerWhileOfflineWaitsInTheOutbox() {
        val rule = vm.getState()!!.rules.first()
        val before = vm.getState()!!.momentum
        // With the server shut down the trigger cannot reach it, so the wait expects the operation
        // kept as the single entry of pendingOps and the view model marked offline.
        driver.server.shutdown()
        vm.viewModelScope.launch { vm.ruleTriggerJob(rule) }
        assertTrue(driver.waitFor { vm.pendingOps.size == 1 && !vm.isOnline() })
        // The server is reachable again, at a new address.
        vm.setServer(driver.server.start(0))
        // flushOutbox sends the kept operation to the new address. Only after that is pendingOps
        // empty, and the momentum is checked to be above its old value.
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.pendingOps.isEmpty() && vm.isOnline() })
        assertTrue(vm.getState()!!.momentum > before)
    }

    @Test
    fun visibilityChangesThroughTheBulkEndpoint() {
        val rule = vm.getState()!!.rules.first()
        // The id check below shows that the same rule changed to public, rather than a different
        // rule ending up first.
        vm.viewModelScope.launch { setRuleVisibility(vm, true, rule) }
        assertTrue(driver.waitFor { vm.getState()!!.rules.first().isPublic })
        assertEquals(rule.id, vm.getState()!!.rules.first().id)
    }

    /**
     * Shows RulesScreen alone, without the app's shell, for the state read at composition. If
     * getState() is null nothing is drawn, so callers need a loaded state first.
     */
    private fun showRules() {
        driver.activity.setContent { AppTheme { vm.getState()?.let { RulesScreen(vm, it, rememberLazyListState()) } } }
        driver.settle()
    }

    @Test
    fun tappingARuleRaisesTheMomentumShown() {
        showRules()
        val before = vm.getState()!!.momentum
        // Tapping the row labelled Run triggers the rule. The second wait checks that the new
        // momentum, as ValueFormatter prints it, appears on screen.
        driver.tap("Run")
        assertTrue(driver.waitFor { vm.getState()!!.momentum > before && vm.getState()!!.events.first().id > 0 })
        assertTrue(driver.waitFor { ValueFormatter.formatInteger(vm.getState()!!.momentum) in driver.texts() })
    }

    @Test
    fun undoOnTheScreenTakesTheLastEventBack() {
        val before = vm.getState()!!.momentum
        // The screen is shown only after the newest event is undoable, so UNDO can be found when
        // it is tapped.
        vm.viewModelScope.launch { vm.ruleTriggerJob(vm.getState()!!.rules.first()) }
        assertTrue(driver.waitFor { vm.getState()!!.events.firstOrNull()?.undoable == true })
        showRules()
        driver.tap("UNDO")
        assertTrue(driver.waitFor { vm.getState()!!.momentum == before })
    }

    @Test
    fun aRuleIsCreatedThroughTheSheet() {
        showRules()
        driver.tap("ADD")
        driver.tap("CREATE RULE")
        driver.type(null, "Read")
        driver.tap("SAVE")
        // The new rule must be both in the view model's state and drawn in the list.
        assertTrue(driver.waitFor { vm.getState()!!.rules.any { it.name == "Read" } && "Read" in driver.texts() })
    }

    @Test
    fun anEmptyNameIsRefused() {
        showRules()
        driver.tap("ADD")
        driver.tap("CREATE RULE")
        // SAVE with the name left empty: the rule count stays at the one rule from setup, and the
        // name field still shows its placeholder.
        driver.tap("SAVE")
        assertTrue(driver.waitFor { vm.message.value == EnglishStrings.noInternetMessage() to true })
        driver.settle()
        assertEquals(1, vm.getState()!!.rules.size)
        assertTrue(EnglishStrings.inputPlaceholder() in driver.texts())
    }

    /** The rules tab through the app's shell, with the first rule's detail and its Manage actions open. */
    private fun openManage() {
        driver.tap("ui_updown")
        driver.tap("ui_info")
        // Waiting for "Strict mode" makes sure the detail is drawn before MANAGE is tapped.
        assertTrue(driver.waitFor { "Strict mode" in driver.texts() })
        driver.tap("MANAGE")
    }

    @Test
    fun aRuleIsRemovedFromItsDetail() {
        openManage()
        // REMOVE deletes the only rule, so both the state and the screen must end up without Run.
        driver.tap("REMOVE")
        assertTrue(driver.waitFor { vm.getState()!!.rules.isEmpty() && "Run" !in driver.texts() })
    }

    @Test
    fun aRuleIsRenamedFromItsDetail() {
        // Opens the detail as openManage does, but takes MORE instead of MANAGE to reach the field
        // holding the name.
        driver.tap("ui_updown")
        driver.tap("ui_info")
        assertTrue(driver.waitFor { "Strict mode" in driver.texts() })
        driver.tap("MORE")
        // The field is found by its current text, Run, and the expected result Jog shows its
        // content is replaced.
        driver.type("Run", "Jog")
        driver.tap("SAVE")
        assertTrue(driver.waitFor { vm.getState()!!.rules.first().name == "Jog" && "Jog" in driver.texts() })
    }

    @Test
    fun aRuleIsMadePublicFromItsDetail() {
        openManage()
        driver.tap("PUBLIC")
        // After the switch the button offers the opposite action, hence PRIVATE on screen.
        assertTrue(driver.waitFor { vm.getState()!!.rules.first().isPublic && "PRIVATE" in driver.texts() })
    }

    @Test
    fun aRuleMovesDownAndTheOrderIsSaved() {
        // Before the move the order is Run, Swim. openManage opens the first rule, Run, and moving
        // it down gives Swim, Run.
        vm.viewModelScope.launch { vm.saveRule(null, kotlinx.serialization.json.buildJsonObject {
            put("name", kotlinx.serialization.json.JsonPrimitive("Swim")); put("kind", kotlinx.serialization.json.JsonPrimitive("acc")) }) }
        assertTrue(driver.waitFor { vm.getState()!!.rules.size == 2 })
        openManage()
        driver.tap("MOVE DOWN")
        // A completed ruleOrderJob means the order save has ended before the state is read again
        // below.
        assertTrue(driver.waitFor { vm.getState()!!.rules.map { it.name } == listOf("Swim", "Run") && vm.ruleOrderJob?.isCompleted == true })
        // the saved order comes back with the next state
        vm.viewModelScope.launch { vm.refreshMainState() }
        driver.settle()
        // Had the order not been kept, the refreshed state would bring back Run, Swim.
        assertTrue(driver.waitFor { vm.getState()!!.rules.map { it.name } == listOf("Swim", "Run") })
    }

    /**
     * Raw POST to the server's /api routes. It adds a bearer header only when a token is given,
     * since registering needs none; the body defaults to an empty JSON object. It returns the
     * response body as text, and use closes the response.
     */
    private fun post(token: String?, path: String, body: String = "{}") =
        OkHttpClient().newCall(Request.Builder().url(driver.baseUrl + "/api" + path).apply { token?.let { header("Authorization", "Bearer $it") } }
            .post(body.toRequestBody("application/json".toMediaType())).build()).execute().use { it.body!!.string() }

    /** Long-presses the node whose merged texts hold [text]. */
    private fun longPress(text: String) {
        // Collects every semantics node of every Compose root in the activity's window, depth
        // first, so the match below searches the whole tree.
        val nodes = ComposeSemantics.roots(driver.activity.window.decorView).flatMap { r ->
            val out = ArrayList<SemanticsNode>()
            fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
            walk(r.semanticsOwner.rootSemanticsNode)
            out
        }
        // The node needs a long-click action and a Text entry equal to text in full. first throws
        // if no node matches, which fails the test.
        nodes.first { n -> n.config.getOrNull(SemanticsActions.OnLongClick) != null &&
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }.config[SemanticsActions.OnLongClick].action!!.invoke()
        driver.settle()
    }

    /**
     * Adds a second rule, Swim, beside the one from setup, and waits until the state lists both.
     */
    private fun secondRule() {
        vm.viewModelScope.launch { vm.saveRule(null, kotlinx.serialization.json.buildJsonObject {
            put("name", kotlinx.serialization.json.JsonPrimitive("Swim")); put("kind", kotlinx.serialization.json.JsonPrimitive("acc")) }) }
        assertTrue(driver.waitFor { vm.getState()!!.rules.size == 2 })
    }

    @Test
    fun severalRulesAreRemovedThroughTheSelectionBar() {
        secondRule()
        driver.tap("ui_updown")
        // The long press on Run starts a selection with that rule; tapping Swim adds it, as the "2
        // rules" count shows.
        longPress("Run")
        driver.tap("Swim")
        assertTrue("2 rules" in driver.texts())
        driver.tap("Remove")
        assertTrue(driver.waitFor { vm.getState()!!.rules.isEmpty() && "Swim" !in driver.texts() })
    }

    @Test
    fun selectedRulesAreMadePublicAndPrivate() {
        secondRule()
        driver.tap("ui_updown")
        // Select all takes both rules. The later long press on Swim alone makes Private apply only
        // to it, which is why Run stays public.
        longPress("Run")
        driver.tap("Select all")
        driver.tap("Public")
        assertTrue(driver.waitFor { vm.getState()!!.rules.all { it.isPublic } })
        longPress("Swim")
        driver.tap("Private")
        assertTrue(driver.waitFor { vm.getState()!!.rules.single { it.name == "Swim" }.isPublic.not() })
        assertTrue(vm.getState()!!.rules.single { it.name == "Run" }.isPublic)
    }

    @Test
    fun olderEventsArePagedInOnTheRulesTab() {
        val rule = vm.getState()!!.rules.first()
        // 32 triggers over HTTP. The refreshed state holds only the newest 30, which leaves two
        // older events for LOAD MORE.
        repeat(32) { post(vm.api.token, "/rules/${rule.id}/trigger") }
        vm.viewModelScope.launch { vm.refreshMainState() }
        assertTrue(driver.waitFor { vm.getState()!!.events.size == 30 })
        driver.tap("ui_updown")
        // Before paging only the rule's own row reads Run; after paging and scrolling, the two
        // older events add two more.
        assertEquals(1, driver.texts().count { it == "Run" })
        driver.tap("LOAD MORE")
        // the two oldest events (the +10 ones, before the daily limit) come in; a short page ends the paging
        assertTrue(driver.waitFor { driver.texts().count { it == "+10" } > 1 })
        // The list is scrolled to the item keyed sheet so the appended events are composed before
        // the texts are counted.
        scrollTo("sheet")
        assertEquals(3, driver.texts().count { it == "Run" }) // the rule and the two older events
        // 32 events: the first page held 30 and the second only 2, so no further page is offered.
        assertTrue("LOAD MORE" !in driver.texts())
    }

    /** Scrolls the rules tab's list so that the item with [key] is on top. */
    private fun scrollTo(key: String) {
        // The first node that both scrolls vertically and maps item keys to indices is taken as
        // the list.
        val list = ComposeSemantics.allNodes(driver.activity.window.decorView).first {
            it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.config.getOrNull(SemanticsProperties.IndexForKey) != null
        }
        // IndexForKey turns the key into the index that ScrollToIndex takes.
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(list.config[SemanticsProperties.IndexForKey](key))
        driver.settle()
    }

    @Test
    fun anotherUsersPublicRuleIsSubscribedFromTheirProfile() {
        // Parses a response body into a JSON object whose fields are then read.
        fun json(text: String) = kotlinx.serialization.json.Json.parseToJsonElement(text).jsonObject
        // A second account registers without a token. The token from its response then creates its
        // public Swim rule with base 5.
        val bob = json(post(null, "/auth/register", """{"username":"bob","password":"secret1","display_name":"Bob"}"""))["token"]!!.jsonPrimitive.content
        post(bob, "/rules", """{"name":"Swim","icon":"swim","kind":"acc","mode":"constant","base":5,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":true,"tappable":true}""")
        // The profile is fetched by username with this test's own token, to get the numeric id
        // that ProfileScreen takes.
        val id = json(OkHttpClient().newCall(Request.Builder().url(driver.baseUrl + "/api/users/bob").header("Authorization", "Bearer " + vm.api.token).build())
            .execute().use { it.body!!.string() })["profile"]!!.jsonObject["id"]!!.jsonPrimitive.int
        // ProfileScreen gets a TabNavigator of three empty lambdas through LocalTabNavigator, so
        // its navigation calls do nothing here.
        driver.activity.setContent { AppTheme { CompositionLocalProvider(LocalTabNavigator provides TabNavigator({}, {}, {})) { ProfileScreen(vm, id, false) } } }
        assertTrue(driver.waitFor { "Swim" in driver.texts() })
        driver.tap("SUBSCRIBE")
        // Only the first part of the message pair, its text, is compared.
        assertTrue(driver.waitFor { vm.message.value?.first == EnglishStrings.ruleSubscribed })
        // The subscribed rule appears in the state only after the state is read again.
        vm.viewModelScope.launch { vm.refreshMainState() }
        assertTrue(driver.waitFor { vm.getState()!!.rules.any { it.name == "Swim" } })
    }
}
