@file:JvmName("MediaComposeUtils")

package ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches [block] in [scope] under [key] unless a task is already marked in [running]; the
 * catalog's install, toggle and remove actions go through it, so a second tap while one runs is
 * dropped rather than queued.
 */
fun setIfAbsent(scope: CoroutineScope, running: MutableState<String?>, key: String, block: suspend () -> Unit) {
    if (running.value != null) return
    running.value = key
    scope.launch {
        try {
            block()
        } finally {
            // The marker is cleared even when block throws or is cancelled.
            running.value = null
        }
    }
}
