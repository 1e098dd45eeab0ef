/*
 * Shows the visible flag for 2.6 seconds when a toast is given and does nothing for null.
 */
package app.ui2

import app.main.ToastMessage
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun flashMessageJob(
    task: ToastMessage?,
    visible: MutableState<Boolean>
) {
    if (task == null) return
    visible.value = true
    delay(2600L)
    visible.value = false
}
