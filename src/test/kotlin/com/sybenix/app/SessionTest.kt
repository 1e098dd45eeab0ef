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
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var driver: AppDriver

    @After fun stop() = driver.stop()

    @Test
    fun signUpLogOutAndSignInAgain() {
        driver = AppDriver().start()
        val vm = driver.activity.viewModelHolder
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        vm.viewModelScope.launch { vm.login("alice", "secret1", true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
        assertEquals("alice", vm.getState()!!.user.username)

        vm.viewModelScope.launch { vm.runLogout(true) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Login })
        assertNull(driver.context.getSharedPreferences("momentum", Context.MODE_PRIVATE).getString("token", null))

        vm.viewModelScope.launch { vm.login("alice", "wrong-password", false) }
        assertTrue(driver.waitFor { vm.message.value != null })
        assertEquals(SessionState.Login, vm.screen)

        vm.viewModelScope.launch { vm.login("alice", "secret1", false) }
        assertTrue(driver.waitFor { vm.screen == SessionState.Main })
    }
}
