/*
 * Robolectric tests for account and app settings. Some launch the settings jobs and coroutines
 * directly in the view model's scope, with mutable states as the values of a screen's fields.
 * Others open settings rows through the gear on the own profile and tap them as a user would. Each
 * test starts a new AppDriver, and most sign in first through signIn, which signs a new account
 * up. Results are checked in the given states, in the view model's message and state, and in the
 * server's stored user read with user(name); windowTexts also reaches texts in dialog windows.
 */
package com.sybenix.app

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.viewModelScope
import app.call.ApiClient
import app.call.ApiException
import app.main.MainViewModel
import app.main.SessionState
import app.main.resetPassword
import app.ui2.AvatarUploadCoroutine
import app.ui2.DeleteAccountCoroutine
import app.ui2.FetchCountCoroutine
import app.ui2.PasswordChangeCoroutine
import app.ui2.RemoveAvatarJob
import app.ui2.SaveSettingsEffect2
import app.ui2.saveTabLayoutJob
import app.ui2.usernameCheckCoroutine
import com.sybenix.app.data.Conversation
import com.sybenix.app.data.TabItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The RobolectricTestRunner lets the activity, the view model and Compose run on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var driver: AppDriver
    private lateinit var vm: MainViewModel

    /**
     * Only starts the app. Tests that need a session call signIn; the password reset and server
     * field tests stay signed out.
     */
    @Before fun start() {
        driver = AppDriver().start()
        vm = driver.activity.viewModelHolder
    }

    @After fun stop() = driver.stop()

    private fun signIn() {
        // true signs the account up, as it does not exist yet on this new server.
        vm.viewModelScope.launch { vm.login("ann", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    /** Another account, signed up over HTTP as its own device would. */
    private fun register(name: String, extra: String = "") = runBlocking {
        ApiClient(driver.baseUrl, null, "en").request("POST", "/auth/register",
            ApiClient(driver.baseUrl, null, "en").json.parseToJsonElement("""{"username":"$name","password":"secret1","display_name":"$name"$extra}"""))
    }

    /**
     * Reads the server's stored user directly, not through the API. first throws if no user has
     * that name.
     */
    private fun user(name: String) = driver.server.store.users.values.first { it.username == name }

    @Test
    fun aTakenUsernameIsRefusedAndAFreeOneTaken() {
        signIn()
        register("bob")
        val available = mutableStateOf(false); val checking = mutableStateOf(true)
        // A taken name leaves available false, sets a message with the error flag true, and keeps
        // the old username.
        vm.viewModelScope.launch { usernameCheckCoroutine(vm, mutableStateOf("bob"), available, checking) }
        assertTrue(driver.waitFor { !checking.value })
        assertFalse(available.value)
        assertEquals(true, vm.message.value?.second)
        assertEquals("ann", vm.getState()!!.user.username)

        // checking is set back to true so the next wait sees the second check finish, not the
        // first.
        checking.value = true
        // The name padded with spaces is saved trimmed, as the expected username shows.
        vm.viewModelScope.launch { usernameCheckCoroutine(vm, mutableStateOf(" annie "), available, checking) }
        assertTrue(driver.waitFor { !checking.value })
        assertTrue(available.value)
        assertEquals("annie", vm.getState()!!.user.username)
    }

    @Test
    fun passwordChangeWithAWrongOldPasswordIsRefused() {
        signIn()
        val busy = mutableStateOf(false); val old = mutableStateOf("wrong1"); val new = mutableStateOf("secret2")
        // One job object runs twice with the same states. The wrong old password sets an error
        // message and leaves the old field as typed.
        val job = PasswordChangeCoroutine(vm, vm.getStrings(), busy, old, new)
        vm.viewModelScope.launch { job.run() }
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals(true, vm.message.value!!.second)
        assertEquals("wrong1", old.value)

        // With the right old password both fields are cleared, busy ends false, and the
        // passwordChanged message has the error flag false.
        old.value = "secret1"
        vm.viewModelScope.launch { job.run() }
        assertTrue(driver.waitFor { old.value.isEmpty() })
        assertEquals("" to false, new.value to busy.value)
        assertEquals(vm.getStrings().passwordChanged() to false, vm.message.value)
    }

    @Test
    fun avatarIsUploadedWithTheSettingsAndRemoved() {
        signIn()
        // pending holds picked bytes until the save, and the save ends when pending is null and
        // loading false together.
        val loading = mutableStateOf(false); val pending = mutableStateOf<ByteArray?>(byteArrayOf(-1, -40, -1, -32, 1, 2, 3))
        // SaveSettingsEffect2 gets an empty settings object plus the pending bytes. Afterwards the
        // user has an avatar and the settingsSaved message shows.
        vm.viewModelScope.launch { SaveSettingsEffect2(JsonObject(emptyMap()), vm, vm.getStrings(), loading, pending).invokeSuspend() }
        assertTrue(driver.waitFor { pending.value == null && !loading.value })
        assertNotNull(vm.getState()!!.user.avatar)
        assertEquals(vm.getStrings().settingsSaved, vm.message.value?.first)

        // The removal is checked in the server's stored user.
        vm.viewModelScope.launch { RemoveAvatarJob(vm).run() }
        assertTrue(driver.waitFor { user("ann").avatar == null })
    }

    @Test
    fun groupAvatarIsUploadedAndSet() {
        signIn()
        // A group with no members is made over the API, and its id is then read from the server's
        // store by name.
        runBlocking { vm.api.request("POST", "/conversations/group", vm.api.json.parseToJsonElement("""{"name":"Club","usernames":[]}""")) }
        val id = driver.server.store.convs.values.first { it.name == "Club" }.id
        val shown = mutableStateOf<Conversation?>(null)
        val bytes = byteArrayOf(-1, -40, -1, -32, 4, 5)
        // AvatarUploadCoroutine is invoked with the launching coroutine's scope and hands the
        // updated conversation to shown.
        vm.viewModelScope.launch { AvatarUploadCoroutine(vm, bytes, id, shown).invoke(this) }
        assertTrue(driver.waitFor { shown.value != null })
        assertNotNull(shown.value!!.avatar)
        assertNotNull(driver.server.store.convs[id]!!.avatarMedia)
    }

    @Test
    fun tabLayoutIsSaved() {
        signIn()
        val saving = mutableStateOf(false)
        // Three top-level items; the middle one is a group that holds two tabs.
        val layout = listOf(TabItem("feed"), TabItem(id = "g1", name = "Social", icon = "chat", tabs = listOf("chats", "rules")), TabItem("profile"))
        vm.viewModelScope.launch { saveTabLayoutJob(vm, vm.getStrings(), saving, mutableStateOf(layout)) }
        assertTrue(driver.waitFor { vm.message.value != null && !saving.value })
        assertEquals(vm.getStrings().savedMessage() to false, vm.message.value)
        val tabs = user("ann").settings["tabs"]!!.jsonArray
        // A plain tab is stored as an object with only its tab key.
        assertEquals("""{"tab":"feed"}""", tabs[0].toString())
        // The group keeps its tabs as a list of ids in the given order.
        assertEquals("""["chats","rules"]""", (tabs[1] as JsonObject)["tabs"].toString())
    }

    @Test
    fun deletingTheAccountLogsOut() {
        signIn()
        vm.viewModelScope.launch { DeleteAccountCoroutine(vm).invoke(this) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        assertTrue(driver.server.store.users.values.none { it.username == "ann" })
    }

    @Test
    fun passwordIsResetWithTheMailedCode() {
        register("cara", ""","email":"cara@example.org"""")
        // resetting starts true, and its change to false marks the end of the fetch.
        val count = mutableStateOf(0); val resetting = mutableStateOf(true)
        val fetch = FetchCountCoroutine(vm, "cara", count, mutableStateOf(true), mutableStateOf("old text"), resetting)
        vm.viewModelScope.launch { fetch() }
        assertTrue(driver.waitFor { !resetting.value })
        // The count is expected to be 60 once the code has been requested.
        assertEquals(60, count.value)
        // The code is the last word of the newest mail to that account's address.
        val code = driver.server.store.mailbox.last { it.first == "cara@example.org" }.second.substringAfterLast(' ')

        var refused: ApiException? = null
        // runCatching keeps the failure as a value, so the wait can see the refusal and its status
        // 400 instead of the coroutine failing.
        vm.viewModelScope.launch { refused = runCatching { vm.resetPassword("cara", "000000", "secret9") }.exceptionOrNull() as? ApiException }
        assertTrue(driver.waitFor { refused != null })
        assertEquals(400, refused!!.statusCode)

        var token: String? = null
        // With the mailed code the reset returns a token. Signing in with the new password then
        // shows the password was set.
        vm.viewModelScope.launch { token = vm.resetPassword("cara", code, "secret9") }
        assertTrue(driver.waitFor { token != null })
        vm.viewModelScope.launch { vm.login("cara", "secret9", false) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        // After that sign-in, no verification is pending.
        assertNull(vm.verification.value)
    }

    /** Opens the settings row [key] as a user does: the gear on the own profile, then the row. */
    private fun open(key: String) {
        driver.tap("ui_gear")
        driver.tap(key)
    }

    @Test
    fun theLanguageChosenInTheSettingsShowsAtOnce() {
        signIn()
        open("app")
        assertTrue("Settings" in driver.texts())
        // DEUTSCH, then SAVE: the title turns German at once, and the message is the German saved
        // text with the error flag false.
        driver.tap("DEUTSCH")
        driver.tap("SAVE")
        assertTrue(driver.waitFor { "Einstellungen" in driver.texts() })
        assertEquals("Gespeichert" to false, vm.message.value)
    }

    /** The font family that the text [text] on screen is laid out with. */
    private fun familyOf(text: String): androidx.compose.ui.text.font.FontFamily? {
        // last takes the final node in tree order with exactly that text. Its GetTextLayoutResult
        // action fills the list with one layout, whose input style carries the font family.
        val node = ComposeSemantics.allNodes(driver.activity.window.decorView).last { n ->
            n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text).orEmpty().any { it.text == text } }
        val layout = mutableListOf<androidx.compose.ui.text.TextLayoutResult>()
        node.config[androidx.compose.ui.semantics.SemanticsActions.GetTextLayoutResult].action!!.invoke(layout)
        return layout.single().layoutInput.style.fontFamily
    }

    @Test
    fun theScreensDrawWithTheBundledFontOrTheSystemsOnceChosen() {
        signIn()
        open("app")
        // At first the bundled FontLoader.fontSet lays the text out; once the system font is
        // saved, fallbackSpec does.
        assertEquals(app.ui2.FontLoader.fontSet, familyOf("Language"))
        driver.tap("Use the system font")
        driver.tap("SAVE")
        assertEquals(app.ui2.FontLoader.fallbackSpec, familyOf("Language"))
    }

    @Test
    fun theSameMessageShownAgainShowsAgain() {
        signIn()
        vm.showMessage("Saved", false)
        assertTrue(driver.waitFor { "Saved" in driver.texts() })
        // The message hides within five seconds. The same text shown again must reappear within
        // one second, so an equal message must not count as already shown.
        assertTrue(driver.waitFor(5000) { "Saved" !in driver.texts() })
        vm.showMessage("Saved", false)
        assertTrue(driver.waitFor(1000) { "Saved" in driver.texts() })
    }

    @Test
    fun theAccountScreenRefusesATakenUsername() {
        signIn()
        register("bob")
        open("account")
        // The username field is found by its current text.
        driver.type("ann", "bob")
        driver.tap("SAVE")
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals(true, vm.message.value!!.second)
        assertEquals("ann", user("ann").username)
    }

    @Test
    fun theAccountScreenRefusesAWrongOldPassword() {
        signIn()
        open("account")
        // The stored password from before the attempt, compared afterwards to show it was not
        // changed.
        val before = user("ann").password
        driver.type("Current password", "wrong1")
        driver.type("New password", "secret2")
        driver.tap("CHANGE PASSWORD")
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals(true, vm.message.value!!.second)
        assertEquals(before, user("ann").password)
    }

    @Test
    fun loggingOutOnTheAccountScreenReturnsToSignIn() {
        signIn()
        open("account")
        vm.showMessage("not a member", true) // an error of the session just left
        driver.tap("LOG OUT")
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        assertNull(vm.api.token)
        // Logging out clears the API token, and the message from the old session no longer shows.
        assertFalse("not a member" in driver.texts())
    }

    @Test
    fun theAccountIsDeletedFromTheAccountScreen() {
        signIn()
        open("account")
        driver.tap("DELETE ACCOUNT")
        // Deletion needs a second tap on the confirming button.
        driver.tap("REALLY DELETE?")
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        assertTrue(driver.server.store.users.values.none { it.username == "ann" })
    }

    @Test
    fun thePrivateAccountSwitchIsSaved() {
        signIn()
        open("privacy")
        // The switch is saved without a SAVE tap, and the server's user becomes locked.
        driver.tap("Private account")
        assertTrue(driver.waitFor { user("ann").locked })
    }

    @Test
    fun theEmailIsChangedWithTheMailedCode() {
        signIn()
        open("account")
        driver.type("Email", "ann@example.org")
        // Button texts are the strings uppercased, so the test builds them the same way.
        driver.tap(vm.getStrings().sendCode().uppercase())
        assertTrue(driver.waitFor { driver.server.store.mailbox.any { it.first == "ann@example.org" } })
        val code = driver.server.store.mailbox.last { it.first == "ann@example.org" }.second.substringAfterLast(' ')
        // The code field is found by its label from the strings.
        driver.type(vm.getStrings().codeLabel(), code)
        driver.tap(vm.getStrings().confirmEmailAction().uppercase())
        assertTrue(driver.waitFor { vm.getState()!!.user.email == "ann@example.org" })
    }

    @Test
    fun aBannerSceneIsPickedAndSaved() {
        signIn()
        open("banners")
        driver.tap("Air")
        driver.tap("sky")
        // The pick is stored in the user's banners map under air, with value sky.
        assertTrue(driver.waitFor { user("ann").banners["air"] == "sky" })
        assertTrue("sky" in driver.texts())
    }

    @Test
    fun aLockedSceneOpensThePremiumSheet() {
        signIn()
        open("banners")
        driver.tap("Land")
        driver.tap("sky")
        // The lock label is drawn after two spaces, beside the lock icon.
        assertTrue(driver.waitFor { "  Locked" in driver.texts() && "SKY" in driver.texts() })
        // The locked pick saves nothing under land.
        assertNull(user("ann").banners["land"])
    }

    @Test
    fun sevenTapsOnTheSignInTitleToggleTheServerField() {
        val strings = vm.getStrings()
        // The server field shows on the sign-in screen at first.
        assertTrue(driver.waitFor { strings.serverUrl in driver.texts() })
        // Seven taps on the sign-in title hide the field, and showsServerField() agrees; seven
        // more show it again.
        repeat(7) { driver.tap(strings.signIn) }
        assertTrue(driver.waitFor { strings.serverUrl !in driver.texts() })
        assertFalse(vm.showsServerField())
        repeat(7) { driver.tap(strings.signIn) }
        assertTrue(driver.waitFor { strings.serverUrl in driver.texts() })
    }

    private fun windowTexts(): List<String> {
        // Reads the root views held by Android's WindowManagerGlobal through reflection. This also
        // finds texts in dialog windows, which lie outside the activity's decor view.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val views = global.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(global) as List<android.view.View>
        return views.flatMap { ComposeSemantics.texts(it) }
    }

    @Test
    fun aReachedVehicleIsCelebratedAndPostedAsAMilestone() {
        signIn()
        // A rule worth the first milestone (10), made on the server as another device of the user would.
        runBlocking {
            val api = ApiClient(driver.baseUrl, vm.api.token, "en")
            api.request("POST", "/rules", api.json.parseToJsonElement("""{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":10,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}"""))
        }
        // flushOutbox makes the view model read the state again, so the new rule appears.
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.getState()?.rules?.isNotEmpty() == true })
        driver.tap("ui_updown")
        // This tap brings momentum to 10, the first milestone. The vehicle dialog naming Car sits
        // in its own window, hence windowTexts.
        driver.tap("Run")
        assertTrue(driver.waitFor { "Car" in windowTexts() })
        driver.tap(vm.getStrings().postMilestone().uppercase())
        // Posting closes the vehicle dialog, and the newest post on the server carries the vehicle
        // car.
        assertTrue(driver.waitFor { !vm.vehicleDialog.value })
        assertEquals("car", driver.server.store.posts.values.last().vehicle)
        // The garage shows the momentum each vehicle is reached at: the car at 10.
        driver.tap("profile")
        driver.settle(3000) // the "Milestone posted" message covers the top bar a while
        open("garage")
        driver.tap("Car")
        // vehicleReachedAt builds the line for 10 the same way the garage screen does.
        assertTrue(driver.waitFor { vm.getStrings().vehicleReachedAt("10") in driver.texts() })
    }

    @Test
    fun crossingHyperspaceIsCelebrated() {
        signIn()
        // Without the daily limit, a rule worth 5000 reaches the last vehicle, then hyperspace (10000).
        runBlocking {
            val api = ApiClient(driver.baseUrl, vm.api.token, "en")
            // Turning the daily limit off lets one trigger add the full 5000.
            api.request("PUT", "/settings", api.json.parseToJsonElement("""{"daily_limit":false}"""))
            api.request("POST", "/rules", api.json.parseToJsonElement("""{"name":"Run","icon":"run","kind":"acc","mode":"constant","base":5000,"param":0,"min_value":0,"reset_days":1,"reset_unit":"days","public":false,"tappable":true}"""))
        }
        vm.viewModelScope.launch { vm.flushOutbox() }
        assertTrue(driver.waitFor { vm.getState()?.rules?.isNotEmpty() == true })
        driver.tap("ui_updown")
        driver.tap("Run")
        // The first tap gives 5000, the last vehicle's dialog, but not hyperspace yet.
        assertTrue(driver.waitFor { vm.vehicleDialog.value })
        driver.tap(vm.getStrings().closeLabel().uppercase())
        assertFalse(vm.hyperspaceDialog.value)
        // The second tap gives 10000 and opens the hyperspace dialog.
        driver.tap("Run")
        assertTrue(driver.waitFor { vm.hyperspaceDialog.value })
        // The jump's buttons fade in after it; the first saves hyperspace as the space banner.
        val use = vm.getStrings().heroPrimaryAction().uppercase()
        assertTrue(driver.waitFor { use in windowTexts() })
        driver.tap(use)
        assertTrue(driver.waitFor { !vm.hyperspaceDialog.value })
        // The first button stores hyperspace under space in the user's banners.
        assertEquals("hyperspace", user("ann").banners["space"])
    }
}
