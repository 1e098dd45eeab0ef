package app.ui2

import app.main.MainViewModel
import app.ui3.ActionWidgets
import androidx.compose.runtime.MutableState

suspend fun leaveChat(client: MainViewModel, chatId: Int, showAlert: MutableState<Boolean>, challenge: MutableState<Boolean>) {
    // Leaving runs through postChallenge with the action tag "leave".
    ActionWidgets.postChallenge(client, chatId, showAlert, challenge, "leave")
}
