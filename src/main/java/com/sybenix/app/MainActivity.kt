/*
 * Routes launch and new intents to call handling or chat navigation, and ties view-model sync to
 * the foreground. onCreate and onNewIntent both pass their intent to handleIntent, which either
 * opens a call through CallManager or sets the view model's openTarget. onResume and onPause
 * switch sync on and off.
 */
package com.sybenix.app

import android.Manifest
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat

import app.main.MainScreen
import app.main.MainViewModel

import app.call.CallManager

import app.ui2.ActivityLockScreen
import app.ui2.FeatureFlags

import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    val viewModelHolder by viewModels<MainViewModel>()
    fun handleIntent(intent: Intent?) {
        if (intent == null) return
        val chatId = intent.getIntExtra("open_chat", 0)
        val callId = intent.getIntExtra("open_call", 0)
        // Removing the extra means a later handleIntent on this same Intent object reads callId 0
        // and does not reopen the call.
        if (callId != 0) intent.removeExtra("open_call")
        // Branches are tried in order, so call handling wins: open_call 5 with open_chat 3 opens
        // only the call, and a negative callId accepts an incoming call instead.
        when {
            callId > 0 -> {
                val viewModel = viewModelHolder
                // A call shows over the lock screen and wakes the display.
                ActivityLockScreen.showOverLockScreen(this)
                ActivityLockScreen.turnScreenOn(this)
                val answer = intent.getBooleanExtra("answer_call", false)
                val application = viewModel.getApplication<Application>()
                // Answer right away only when the microphone permission is already granted
                val autoAnswer = answer &&
                    ContextCompat.checkSelfPermission(application, Manifest.permission.RECORD_AUDIO) ==
                    PackageManager.PERMISSION_GRANTED
                val contextProvider: () -> Application = { application }
                val onCallOpened = viewModel::onCallOpened
                // Without an api client the method returns here, after the lock-screen and
                // screen-on calls have already run.
                val api = CallManager.apiClient ?: return
                CallManager.connectSocket()
                // openCall runs in CallManager's scope after the socket connect is requested, so
                // handleIntent returns without waiting for it.
                CallManager.scope.launch {
                    CallManager.openCall(onCallOpened, autoAnswer, callId, contextProvider, api)
                }
            }
            callId < 0 -> CallManager.acceptIncoming(false)
            chatId > 0 -> viewModelHolder.openTarget.value = chatId
            // With no positive chat id, open_activity stores -1 instead of a chat id.
            intent.getBooleanExtra("open_activity", false) -> viewModelHolder.openTarget.value = -1
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Handled before setContent, so openTarget is already set when MainScreen first composes.
        handleIntent(intent)
        setContent { MainScreen(this@MainActivity) }
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
            != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            // Registered during onCreate, as the activity-result API requires before the activity
            // starts; the grant result is ignored.
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {}
                .launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        viewModelHolder.setSyncEnabled(true)
    }

    override fun onPause() {
        super.onPause()
        viewModelHolder.setSyncEnabled(false)
    }

    override fun dispatchKeyEvent(event: android.view.KeyEvent): Boolean {
        // super runs first and its result is returned unchanged, so the flag updates below never
        // consume the key; only ACTION_DOWN events are considered.
        val handled = super.dispatchKeyEvent(event)
        if (event.action == android.view.KeyEvent.ACTION_DOWN) {
            when (event.keyCode) {
                24 -> FeatureFlags.enabledState.value = true
                25 -> {
                    val audio = getSystemService(AudioManager::class.java)!!
                    // Code 25 clears the flag only when the music stream is already at volume 0.
                    if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                        FeatureFlags.enabledState.value = false
                    }
                }
            }
        }
        return handled
    }
}
