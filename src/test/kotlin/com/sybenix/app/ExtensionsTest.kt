/*
 * Signs in a new account before each test, then checks the "notes" extension from the catalog:
 * paging and caching the catalog, installing it, storing and re-fetching its page, disabling and
 * removing it, the JSON messages its page sends through the bridge, and the screens that show it.
 * View-model jobs are launched on viewModelScope, and their effects are polled with
 * driver.waitFor, so each check waits on a state rather than on the job. Offline cases come from
 * shutting down driver.server or from setOnline(false). The bridge tests must call bridge() or
 * assign view first, because call and answer read the JavaScript last evaluated in that WebView.
 */
package com.sybenix.app

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.call.ExtensionPageLoader
import app.main.MainViewModel
import app.main.SessionState
import app.nav.LocalTabNavigator
import app.ui2.AppTheme
import app.ui2.ExtensionScreen
import app.ui2.Screen
import app.ui2.TabNavigator
import app.ext.ExtensionScreen as ExtensionTab
import app.ui2.DisableExtensionJob
import app.ui2.ExtensionSyncer
import app.ui2.RemoteFetchCoroutine
import app.ui2.WebPostBridge
import app.ui2.WebViewHost
import com.sybenix.app.data.CatalogExtension
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    /**
     * These are lateinit because JUnit builds a fresh instance for each test and signUp fills them
     * before it runs; loader shares driver.context with the activity, so extensionFile finds the
     * page file the install writes.
     */
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel
    private lateinit var loader: ExtensionPageLoader

    @Before fun signUp() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
        loader = ExtensionPageLoader(driver.context)
        // login runs on viewModelScope, so the assertion below is what holds the test until the
        // session reaches Main, and it fails the test if that never happens.
        vm.viewModelScope.launch { vm.login("eva", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    @After fun stop() = driver.stop()

    private fun catalog(): List<CatalogExtension> {
        // null marks "not loaded yet", so any returned list, even an empty one, ends the wait; the
        // has-more flag is a throwaway state, and offset 0 asks for the first page.
        val list = mutableStateOf<List<CatalogExtension>?>(null)
        vm.viewModelScope.launch { vm.loadExtensionPage(list, mutableStateOf(false), 0) }
        assertTrue(driver.waitFor { list.value != null })
        return list.value!!
    }

    /** Installs "notes" through the catalog card's job; returns what the card then shows. */
    private fun install(): MutableState<CatalogExtension?> {
        // first throws if the catalog page has no entry with id "notes", which fails the test
        // before any install starts.
        val notes = catalog().first { it.id == "notes" }
        val shown = mutableStateOf<CatalogExtension?>(notes)
        // The job is handed shown so it can put the installed entry there (callers check it as
        // installed and enabled); the wait below watches the view model's list instead, which is
        // what the other tests read afterwards.
        vm.viewModelScope.launch { RemoteFetchCoroutine(vm, notes, loader, shown).invoke() }
        // getState() can be null, so the chain ends in == true, turning a missing state into false
        // and keeping waitFor polling.
        assertTrue(driver.waitFor { vm.getState()?.extensions?.any { it.id == "notes" } == true })
        return shown
    }

    @Test
    fun catalogPagesByFifty() {
        val notes = driver.server.store.catalog["extensions"]!!.jsonArray.first().jsonObject
        // Fills the catalog with 51 copies of its first entry, with ids ext0 to ext50 (0..50 is
        // inclusive), so a 50-entry page leaves exactly one behind.
        driver.server.store.catalog = JsonObject(mapOf("extensions" to JsonArray((0..50).map {
            JsonObject(notes + ("id" to JsonPrimitive("ext$it")))
        })))
        val list = mutableStateOf<List<CatalogExtension>?>(null)
        val more = mutableStateOf(false)
        vm.viewModelScope.launch { vm.loadExtensionPage(list, more, 0) }
        // The first page holds 50 entries and sets the has-more flag, because one entry remains.
        assertTrue(driver.waitFor { list.value?.size == 50 && more.value })
        // The offset is the current size, 50, so this page starts at ext50; the list then holds 51
        // and the flag clears, which shows the second page is appended rather than swapped in.
        vm.viewModelScope.launch { vm.loadExtensionPage(list, more, list.value!!.size) }
        assertTrue(driver.waitFor { list.value?.size == 51 && !more.value })
        assertEquals("ext50", list.value!!.last().id)
    }

    @Test
    fun catalogOfflineShowsTheCachedPage() {
        // The first load happens while the server is up, so there is a page to fall back on; after
        // shutdown the same single-entry page comes back.
        catalog()
        driver.server.shutdown()
        assertEquals(listOf("notes"), catalog().map { it.id })
    }

    @Test
    fun installAddsTheTabAndKeepsThePage() {
        val shown = install()
        assertTrue(shown.value!!.installed && shown.value!!.enabled)
        assertTrue(ExtensionPageLoader.extensionFile(loader, "notes")!!.exists())
        // The page comes from the stored copy when the server can't be reached, with the origin filled in.
        driver.server.shutdown()
        var page: String? = null
        // Only notes was installed, so first() is that entry.
        val installed = vm.getState()!!.extensions.first()
        // page is a local captured by the coroutine; null stays the not-ready marker that waitFor
        // polls.
        vm.viewModelScope.launch { page = vm.prepareExtensionPage(driver.context, installed) }
        assertTrue(driver.waitFor { page != null })
        // The favicon URL built from driver.baseUrl shows the stored copy had the server origin
        // filled in, even with the server down.
        assertTrue(page!!.contains("<h1>Notes</h1>") && page!!.contains(driver.baseUrl + "/favicon.ico"))
    }

    @Test
    fun pageInstalledElsewhereIsFetchedAndStored() {
        install()
        // Deleting the stored copy leaves the extension installed on the account with no local
        // page, so prepareExtensionPage has to fetch it and write the file again; the text then
        // includes the version as serialized JSON.
        ExtensionPageLoader.extensionFile(loader, "notes")!!.delete()
        var page: String? = null
        vm.viewModelScope.launch { page = vm.prepareExtensionPage(driver.context, vm.getState()!!.extensions.first()) }
        assertTrue(driver.waitFor { page != null })
        assertTrue(ExtensionPageLoader.extensionFile(loader, "notes")!!.readText().contains("\"version\":\"1.0.0\""))
    }

    @Test
    fun disableThenRemove() {
        val shown = install()
        // false asks the syncer to turn the extension off; the card state and the view model's
        // entry must both show enabled false before the test moves on.
        vm.viewModelScope.launch { ExtensionSyncer(vm, shown.value!!, false, shown).invoke() }
        assertTrue(driver.waitFor { shown.value!!.enabled == false && vm.getState()!!.extensions.first().enabled == false })
        // Going by the assertions below, DisableExtensionJob uninstalls: the card reads not
        // installed, the list empties and the stored page file is gone.
        vm.viewModelScope.launch { DisableExtensionJob(vm, shown.value!!, loader, shown).invoke() }
        assertTrue(driver.waitFor { shown.value!!.installed == false && vm.getState()!!.extensions.isEmpty() })
        assertFalse(ExtensionPageLoader.extensionFile(loader, "notes")!!.exists())
    }

    @Test
    fun enablingOfflineOnlyShowsTheNotice() {
        val shown = install()
        // With the view model marked offline, the syncer only posts the offline message, and the
        // card still reads enabled once that message shows.
        vm.setOnline(false)
        vm.viewModelScope.launch { ExtensionSyncer(vm, shown.value!!, false, shown).invoke() }
        assertTrue(driver.waitFor { vm.message.value?.first == vm.getStrings().offlineMessage() })
        assertTrue(shown.value!!.enabled)
    }

    // ---- the page's calls through MomentumAndroid ----

    private lateinit var view: WebView

    /** Builds the extension's WebView as its tab does and returns the object the page reaches as MomentumAndroid. */
    private fun bridge(): WebPostBridge {
        val picked = mutableStateOf<Any?>(null)
        val webView = mutableStateOf<Any?>(null)
        // The icon lambda maps the current icon to "star:" plus that icon, which is what pickIcon
        // answers in pageTapsAndUndoesRulesAndToasts; the cast fails if the host returns anything
        // other than a WebView.
        view = WebViewHost(vm.viewModelScope, "notes", vm, "notes", { current -> "star:$current" }, "<html></html>", picked, webView)
            .invoke(driver.activity) as WebView
        // The view is kept in the field because call and answer read its evaluated JavaScript; the
        // cast fails if a different object was registered under that name.
        return shadowOf(view).getJavascriptInterface("MomentumAndroid") as WebPostBridge
    }

    /** Posts a message as the page does and returns the answer handed to window.__momentumReceive. */
    private fun call(bridge: WebPostBridge, id: Int, method: String, params: String = "{}"): JsonObject {
        // params is spliced in unescaped, so callers must pass valid JSON text; answer uses the
        // envelope's id to match the reply.
        bridge.post("""{"momentum":1,"id":$id,"method":"$method","params":$params}""")
        return answer(id)
    }

    private fun answer(id: Int): JsonObject {
        var answer: JsonObject? = null
        assertTrue(driver.waitFor {
            // Returns false while nothing has been evaluated yet, so waitFor keeps polling.
            val js = shadowOf(view).lastEvaluatedJavascript ?: return@waitFor false
            // The argument of the last __momentumReceive( call is a quoted string literal;
            // JSONTokener unquotes it into the reply's JSON text, which is then parsed.
            val quoted = js.substringAfterLast("__momentumReceive(").removeSuffix(")")
            answer = Json.parseToJsonElement(JSONTokener(quoted).nextValue() as String).jsonObject
            // Only a reply whose id matches ends the wait, so an answer left from an earlier call
            // is not taken for this one.
            answer!!["id"]!!.jsonPrimitive.content == "$id"
        })
        return answer!!
    }

    @Test
    fun pageKeepsItsDataThroughTheBridge() {
        install()
        val b = bridge()
        val put = call(b, 1, "data.put", """{"collection":"notes","key":"a","value":"milk"}""")
        assertEquals("milk", put["result"]!!.jsonObject["value"]!!.jsonPrimitive.content)
        assertEquals("milk", call(b, 2, "data.get", """{"collection":"notes","key":"a"}""")["result"]!!.jsonPrimitive.content)
        // A limit of 0 and an unrecognised order still list the single stored doc, so neither
        // empties nor breaks the listing.
        val list = call(b, 3, "data.list", """{"collection":"notes","limit":0,"order":"nonsense"}""")
        assertEquals(1, list["result"]!!.jsonObject["docs"]!!.jsonArray.size)
        assertEquals("true", call(b, 4, "data.delete", """{"collection":"notes","key":"a"}""")["result"]!!.jsonPrimitive.content)
        // A missing key reads as null.
        assertEquals("null", call(b, 5, "data.get", """{"collection":"notes","key":"a"}""")["result"].toString())
    }

    @Test
    fun pageTapsAndUndoesRulesAndToasts() {
        install()
        val body = """{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":10,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}"""
        // The rule is created straight over HTTP with the view model's token, as another client
        // would do it; base 10 in constant mode is the delta the tap below expects.
        OkHttpClient().newCall(Request.Builder().url(driver.baseUrl + "/api/rules")
            .header("Authorization", "Bearer " + vm.api.token).post(body.toRequestBody("application/json".toMediaType())).build()).execute().close()
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.getState()!!.rules.isNotEmpty() })
        val b = bridge()
        // single() also asserts that exactly one rule exists.
        val rule = call(b, 1, "rules.list")["result"]!!.jsonArray.single().jsonObject["id"]!!.jsonPrimitive.content
        val tap = call(b, 2, "rules.tap", """{"rule":$rule}""")["result"]!!.jsonObject
        assertEquals(10.0, tap["delta"]!!.jsonPrimitive.content.toDouble(), 0.0)
        // call has already waited for the reply, so the state is read right away; the handler
        // updates momentum before it answers, here from 0 to 10 and back to 0 after the undo.
        assertEquals(10.0, vm.getState()!!.momentum, 0.0)
        // tap["event"] is inserted as a JSON element, so a string id keeps its quotes and a number
        // stays bare.
        call(b, 3, "rules.undo", """{"event":${tap["event"]}}""")
        assertEquals(0.0, vm.getState()!!.momentum, 0.0)
        call(b, 4, "toast", """{"text":"Saved"}""")
        // A toast sets message to the text paired with false.
        assertEquals("Saved" to false, vm.message.value)
        assertEquals("star:run", call(b, 5, "pickIcon", """{"current":"run"}""")["result"]!!.jsonPrimitive.content)
    }

    @Test
    fun unknownMethodsAndServerRefusalsAnswerWithAnError() {
        val b = bridge()
        // There is no install() here; an unknown method is answered with status 400 and a message
        // that names it.
        val unknown = call(b, 1, "files.read")["error"]!!.jsonObject
        assertEquals("unknown method files.read", unknown["message"]!!.jsonPrimitive.content)
        assertEquals("400", unknown["status"]!!.jsonPrimitive.content)
        // Not installed: the server's 403 keeps its status.
        assertEquals("403", call(b, 2, "data.list", """{"collection":"notes"}""")["error"]!!.jsonObject["status"]!!.jsonPrimitive.content)
        // Without the rules permission (not installed, so none) no rules call is made.
        assertEquals("permission rules missing", call(b, 3, "rules.list")["error"]!!.jsonObject["message"]!!.jsonPrimitive.content)
    }

    // ---- through the screens ----

    private val pushed = ArrayList<Screen>()

    private fun show(content: @Composable () -> Unit) {
        driver.activity.setContent {
            // The first TabNavigator callback records each pushed screen in pushed, and the other
            // two do nothing, so navigation can be observed without leaving the shown content.
            AppTheme { CompositionLocalProvider(LocalTabNavigator provides TabNavigator({ pushed += it }, {}, {})) { content() } }
        }
        // settle lets the first composition finish before a test reads or taps anything.
        driver.settle()
    }

    @Test
    fun catalogOpensFromTheTabsSettingsAndAnEntryOpensItsDetail() {
        // Taps go by tag or visible text: the gear, the tab settings, then the extensions entry,
        // which lists the catalog's Notes; its detail offers INSTALL because nothing is installed
        // yet.
        driver.tap("ui_gear")
        driver.tap("tabs")
        driver.tap(vm.getStrings().extensionsTitle().uppercase())
        assertTrue(driver.waitFor { "Notes" in driver.visibleTexts() })
        driver.tap("Notes")
        assertTrue(driver.waitFor { "INSTALL" in driver.visibleTexts() })
    }

    @Test
    fun anInstalledExtensionsTabIsPlacedInTheTabLayoutAndOpensItsPageUntilRemoved() {
        val shown = install()
        driver.tap("ui_gear")
        driver.tap("tabs")
        driver.tap(vm.getStrings().addLabel().uppercase())
        driver.tap(vm.getStrings().save().uppercase())
        // orEmpty covers settings that are still null; the notes extension's main tab is stored
        // under the key "ext:notes:main".
        assertTrue(driver.waitFor { vm.getState()!!.settings?.tabs.orEmpty().any { it.tab == "ext:notes:main" } })
        driver.back()
        driver.back()
        driver.tap("edit_note")
        // The WebView is found by walking the decor view, which shows the new tab opens the
        // extension page.
        assertTrue(driver.waitFor { webViewIn(driver.activity.window.decorView) != null })
        vm.viewModelScope.launch { DisableExtensionJob(vm, shown.value!!, loader, shown).invoke() }
        assertTrue(driver.waitFor { vm.getState()!!.extensions.isEmpty() })
        driver.tap("profile")
        driver.tap("ui_gear")
        driver.tap("tabs")
        // After removal, the tab settings no longer list the extension's key.
        assertFalse("ext:notes:main" in driver.texts())
    }

    @Test
    fun detailScreenInstallsDisablesAndRemoves() {
        // Shown on its own, the detail screen's button moves from INSTALL to DISABLE to ENABLE,
        // and REMOVE brings back INSTALL, each after the view model's state changes.
        show { ExtensionScreen(vm, vm.getState(), "notes") }
        assertTrue(driver.waitFor { "INSTALL" in driver.texts() })
        driver.tap("INSTALL")
        assertTrue(driver.waitFor { vm.getState()!!.extensions.any { it.id == "notes" } && "DISABLE" in driver.texts() })
        driver.tap("DISABLE")
        assertTrue(driver.waitFor { vm.getState()!!.extensions.first().enabled == false && "ENABLE" in driver.texts() })
        driver.tap("REMOVE")
        assertTrue(driver.waitFor { vm.getState()!!.extensions.isEmpty() && "INSTALL" in driver.texts() })
    }

    /**
     * Searches depth-first: returns v if it is a WebView, otherwise the first WebView found among
     * a group's children in order, or null for any other leaf.
     */
    private fun webViewIn(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webViewIn(g.getChildAt(it)) } }

    @Test
    fun extensionTabLoadsThePageAndItsCallsReachTheHandler() {
        install()
        show { ExtensionTab(vm, "notes", "main", true) }
        assertTrue(driver.waitFor { webViewIn(driver.activity.window.decorView) != null })
        view = webViewIn(driver.activity.window.decorView)!!
        // lastLoadDataWithBaseURL shows the tab loaded the stored page's HTML as data.
        assertTrue(shadowOf(view).lastLoadDataWithBaseURL.data.contains("<h1>Notes</h1>"))
        val b = shadowOf(view).getJavascriptInterface("MomentumAndroid") as WebPostBridge
        call(b, 1, "toast", """{"text":"Hi"}""")
        assertEquals("Hi" to false, vm.message.value)
        // The page asks for an icon: the picker shows over the page and answers with the tapped one.
        b.post("""{"momentum":1,"id":2,"method":"pickIcon","params":{"current":"run"}}""")
        assertTrue(driver.waitFor { "⭐" in driver.texts() })
        driver.tap("⭐")
        // The reply carries the icon that was tapped.
        assertEquals("⭐", answer(2)["result"]!!.jsonPrimitive.content)
    }
}
