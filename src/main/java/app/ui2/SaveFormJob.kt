package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel

class SaveFormJob(
    val strings: MainViewModel,
    val backgroundColor: MutableState<String>,
    val onClick: MutableState<String>,
    val f1: MutableState<Boolean>,
    val result: MutableState<Boolean>,
) {
    suspend fun run() {
        // Only the first field is trimmed; the second is passed exactly as typed.
        val string = backgroundColor.value.trim()
        val hashCode = onClick.value
        val data = f1.value
        strings.login(string, hashCode, data)
        // This is reached only after login returns; if login throws, result keeps its old value.
        result.value = false
    }
}
