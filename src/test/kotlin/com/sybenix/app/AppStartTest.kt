/*
 * Starts the app with nothing stored, waits for its view model to reach the login state, then
 * checks that its API client targets the driver's server and that the sign-in button's upper-cased
 * label is on screen.
 */
package com.sybenix.app

import app.main.SessionState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var driver: AppDriver

    @After fun stop() = driver.stop()

    @Test
    fun startsAndAsksANewUserToSignIn() {
        driver = AppDriver().start()
        val vm = driver.activity.viewModelHolder
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        assertEquals(driver.baseUrl, vm.api.baseUrl)
        // The sign-in screen: its button, and the switch to sign-up.
        assertTrue(driver.texts().toString(), driver.waitFor { driver.texts().contains(vm.getStrings().signIn.uppercase()) })
    }
}
