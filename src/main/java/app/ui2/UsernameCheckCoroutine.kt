/*
 * Checks a trimmed username with the server and marks it available on a positive answer, then ends
 * the checking state.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel

internal suspend fun usernameCheckCoroutine(
    client: MainViewModel,
    nameInput: MutableState<String>,
    availableFlag: MutableState<Boolean>,
    checkingFlag: MutableState<Boolean>
) {
    val newName = nameInput.value.trim()
    val ok = client.checkUsername(newName)
    // A negative answer leaves `availableFlag` unchanged.
    if (ok) availableFlag.value = true
    checkingFlag.value = false
}
