package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel

class SaveFormJob(
    val viewModel: MainViewModel,
    val login: MutableState<String>,
    val password: MutableState<String>,
    val register: MutableState<Boolean>,
    val busy: MutableState<Boolean>,
) {
    suspend fun run() {
        // Only the login is trimmed; the password is passed exactly as typed.
        viewModel.login(login.value.trim(), password.value, register.value)
        // This is reached only after login returns; if login throws, busy keeps its old value.
        busy.value = false
    }
}
