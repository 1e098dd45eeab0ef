/*
 * Polls for audio messages every three seconds while enabled, and marks enabledState true. When
 * disabled after being enabled, it clears the flag and triggers one reload with a null filter
 * instead of "audio".
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun AudioRefreshLoop(enabled: Boolean, enabledState: MutableState<Boolean>, scope: CoroutineScope, controller: MainViewModel, refreshToken: Int) {
    if (!enabled) {
        // Only a change from enabled to disabled reloads; a repeated disabled call finds the flag
        // already false and does nothing.
        if (enabledState.value) {
            enabledState.value = false
            ChatComposables2.launchLoadMessages(scope, controller, refreshToken, null)
        }
        return
    }
    enabledState.value = true
    // Reload audio messages every three seconds until the coroutine is cancelled.
    while (true) {
        ChatComposables2.launchLoadMessages(scope, controller, refreshToken, "audio")
        delay(3000)
    }
}
