/*
 * Robolectric tests for signing up, in and out, the sign-in form, the account sections and the
 * update screen. Each test drives a new AppDriver, whose server keeps users and sent mails in its
 * store. Most tests go through show, which starts the app, waits for the login screen and loaded
 * meta data, then replaces the activity's content with one composable under AppTheme and the
 * strings of the current language. Accounts are made through the form or by a direct POST with
 * register. Checks read the view model's screen and state, the server's store, and the shared
 * preferences named momentum.
 */
package com.sybenix.app

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.main.SessionState
import app.main.runLogout
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import app.main.MainViewModel
import app.ui2.AppLanguage
import app.ui2.AppTheme
import app.ui2.EmailSection
import app.ui2.PasswordSection
import app.ui2.LocalStrings
import app.ui2.ProfileForm
import app.ui2.SettingsScreen
import app.ui2.stringsFor
import java.net.HttpURLConnection
import java.net.URL
import org.robolectric.RobolectricTestRunner

/**
 * The RobolectricTestRunner lets the activity and Compose run on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var driver: AppDriver

    @After fun stop() = driver.stop()

    @Test
    fun signUpLogOutAndSignInAgain() {
        driver = AppDriver().start()
        val vm = driver.activity.viewModelHolder
        // No token is stored yet, so the app starts on the login screen.
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        // Passing true signs the account up, since it does not exist yet; the later sign-ins pass
        // false.
        vm.viewModelScope.launch { vm.login("alice", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        assertEquals("alice", vm.getState()!!.user.username)

        vm.viewModelScope.launch { vm.runLogout(true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        // After logout the stored token is gone from the momentum preferences, so a restart would
        // not sign in again.
        assertNull(driver.context.getSharedPreferences("momentum", Context.MODE_PRIVATE).getString("token", null))

        // A wrong password leaves the screen on Login and only sets a message, so the wait is on
        // the message.
        vm.viewModelScope.launch { vm.login("alice", "wrong-password", false) }
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals(SessionState.Login, vm.screen)

        vm.viewModelScope.launch { vm.login("alice", "secret1", false) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    // ---- the sign-in screen (ProfileForm) and the server screen, as a user drives them ----

    private fun show(content: @Composable (MainViewModel) -> Unit): MainViewModel {
        // Starts a new driver and returns its view model, so the test can check it after using the
        // shown composable.
        driver = AppDriver().start()
        val vm = driver.activity.viewModelHolder
        // The content is replaced only once both the login screen shows and the meta data has
        // loaded.
        assertTrue(driver.waitFor { vm.screen == SessionState.Login && vm.getMeta() != null })
        // LocalStrings comes from getLanguage() at composition, so the composable shows the
        // language the view model holds now.
        driver.activity.setContent { AppTheme { CompositionLocalProvider(LocalStrings provides stringsFor(vm.getLanguage())) { content(vm) } } }
        driver.settle()
        return vm
    }

    private fun register(username: String, password: String, email: String? = null) {
        // Registers over plain HttpURLConnection, putting the given values into the JSON text. The
        // email field is added, with its leading comma, only when email is not null.
        val c = URL(driver.baseUrl + "/api/auth/register").openConnection() as HttpURLConnection
        c.requestMethod = "POST"; c.doOutput = true; c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write("""{"username":"$username","password":"$password"${email?.let { ",\"email\":\"$it\"" } ?: ""}}""".toByteArray()) }
        // Any status other than 200 fails the test before the form is used.
        assertEquals(200, c.responseCode)
    }

    @Test
    fun signInFormOpensTheMainTabs() {
        val vm = show { ProfileForm(it) }
        register("bob", "secret1")
        driver.type("Username or e-mail", "bob")
        driver.type("Password", "secret1")
        driver.tap("SIGN IN")
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        assertEquals("bob", vm.getState()!!.user.username)
    }

    @Test
    fun signUpModeCreatesTheAccount() {
        val vm = show { ProfileForm(it) }
        // This link switches the form to sign-up, whose first field reads Username rather than
        // "Username or e-mail".
        driver.tap("No account yet? Create one")
        driver.type("Username", "carol")
        driver.type("Password", "secret1")
        driver.tap("CREATE ACCOUNT")
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        // The new account is checked in the server's store, not only through the screen.
        assertTrue(driver.server.store.users.values.any { it.username == "carol" })
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        val vm = show { ProfileForm(it) }
        register("dave", "secret1")
        driver.type("Username or e-mail", "dave")
        driver.type("Password", "nope-nope")
        driver.tap("SIGN IN")
        // The server's error text is matched as a substring of any text on screen.
        assertTrue(driver.waitFor { driver.texts().any { "wrong login or password" in it } })
        assertEquals(SessionState.Login, vm.screen)
    }

    @Test
    fun anEmptyFieldIsRefused() {
        val vm = show { ProfileForm(it) }
        // Only the username is filled. The form shows its refusal, and no user by that name
        // appears in the server's store.
        driver.type("Username or e-mail", "erin")
        driver.tap("SIGN IN")
        assertTrue(driver.waitFor { driver.texts().contains("Please fill in both fields") })
        assertTrue(driver.server.store.users.values.none { it.username == "erin" })
        assertEquals(SessionState.Login, vm.screen)
    }

    @Test
    fun languageSwitchTurnsTheFormGerman() {
        val vm = show { ProfileForm(it) }
        // The language is set to English first, so the switch to DE starts from a known state.
        vm.setLanguage(AppLanguage.EN)
        driver.settle()
        driver.tap("DE")
        assertTrue(driver.waitFor { driver.texts().contains("Anmelden") })
        // The choice is stored as de under the language key of the momentum preferences.
        assertEquals("de", driver.context.getSharedPreferences("momentum", Context.MODE_PRIVATE).getString("language", null))
    }

    @Test
    fun googleSignInThroughTheCredentialStandIn() {
        val vm = show { ProfileForm(it) }
        // An account made through this provider sign-in has no chosen username yet, which
        // needsUsername reports.
        driver.tap("CONTINUE WITH GOOGLE")
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        assertTrue(vm.getState()!!.user.needsUsername)
    }

    @Test
    fun passwordResetWithAMailedCode() {
        val vm = show { ProfileForm(it) }
        register("fay", "secret1", "fay@example.com")
        driver.tap("Forgot password?")
        driver.type("Username or e-mail", "fay")
        driver.tap("SEND CODE")
        // The reset mail is recognised by its text, and the code is read as its last six
        // characters.
        assertTrue(driver.waitFor { driver.server.store.mailbox.any { it.second.contains("reset code") } })
        val code = driver.server.store.mailbox.last().second.takeLast(6)
        driver.type("Code", code)
        driver.type("New password", "secret2")
        driver.tap("SET NEW PASSWORD")
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
    }

    @Test
    fun serverScreenSavesTheServer() {
        show { SettingsScreen(it) }
        driver.type(null, "http://127.0.0.1:9")
        driver.tap("SAVE")
        // Saving writes the address under the server key at once, so it is checked without
        // waiting.
        assertEquals("http://127.0.0.1:9", driver.context.getSharedPreferences("momentum", Context.MODE_PRIVATE).getString("server", null))
    }

    @Test
    fun emailConfirmationWithTheMailedCode() {
        // An empty composable: this test needs only the started app, and sets its own content
        // after signing in.
        val vm = show { }
        register("gus", "secret1", "gus@example.com")
        vm.viewModelScope.launch { vm.login("gus", "secret1", false) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        driver.settle(1000) // the main tabs refresh the state once they show
        val mails = driver.server.store.mailbox.size
        driver.activity.setContent { AppTheme { EmailSection(vm) } }
        // The section sends a fresh code by itself.
        assertTrue(driver.waitFor { driver.server.store.mailbox.size > mails && vm.emailAddress.value == "gus@example.com" })
        // The newest mail holds the fresh code as its last six characters.
        driver.type("Code", driver.server.store.mailbox.last().second.takeLast(6))
        driver.tap("CONFIRM")
        assertTrue(driver.waitFor { driver.server.store.users.values.first { it.username == "gus" }.emailConfirmed })
    }

    @Test
    fun accountWithoutUsernameChoosesOne() {
        val vm = show { }
        // Signs in through a provider with the server's address. The wait expects such an account
        // to start without a username.
        vm.viewModelScope.launch { vm.signInWithProvider(driver.context, "stand-in.apps.example", driver.baseUrl) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main && vm.getState()?.user?.needsUsername == true })
        driver.activity.setContent { AppTheme { PasswordSection(vm) } }
        driver.settle()
        driver.type("Username", "hank")
        driver.tap("SAVE")
        // Saving the chosen name sets the username and clears needsUsername.
        assertTrue(driver.waitFor { vm.getState()!!.user.username == "hank" && !vm.getState()!!.user.needsUsername })
    }

    @Test
    fun anOlderAppOrANewerReleaseShowsTheUpdateScreen() {
        driver = AppDriver()
        // Set before start, so the app's first check against the server already sees the higher
        // minimum.
        driver.server.minVersionCode = 917273
        driver.start()
        val strings = driver.activity.viewModelHolder.getStrings()
        assertTrue(driver.waitFor { driver.texts().contains(strings.updateTitle) })
        // Back must not leave the update screen.
        driver.back()
        assertTrue(driver.texts().contains(strings.updateTitle))
        driver.stop()

        // A second driver with a newer latest release, instead of a higher minimum, must also show
        // the update screen. The strings from the first run are reused for the check.
        driver = AppDriver()
        driver.server.latestVersionCode = 917273
        driver.start()
        assertTrue(driver.waitFor { driver.texts().contains(strings.updateTitle) })
    }

    @Test
    fun mainTabsShowAfterSignInAndAfterARestartAndSwitch() {
        driver = AppDriver().start()
        var vm = driver.activity.viewModelHolder
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        vm.viewModelScope.launch { vm.login("alice", "secret1", true) }
        // The main tabs open on the profile tab.
        assertTrue(driver.waitFor { driver.texts().contains("@alice") })
        val rules = vm.getStrings().rulesLabel()
        // ui_updown switches to the rules tab. The handle text must disappear, showing the profile
        // tab is no longer drawn.
        driver.tap("ui_updown")
        assertTrue(driver.waitFor { driver.texts().contains(rules) && !driver.texts().contains("@alice") })
        // Back goes to the profile tab first.
        driver.back()
        assertTrue(driver.waitFor { driver.texts().contains("@alice") })

        // A restart signs in with the stored token.
        driver.controller.pause().stop().destroy()
        driver.start()
        vm = driver.activity.viewModelHolder
        assertTrue(driver.waitFor { vm.screen == SessionState.Main && driver.texts().contains("@alice") })
    }
}
