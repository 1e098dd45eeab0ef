/*
 * Requests an email code for name. When a non-null value comes back, it stores the value and
 * clears flagState and textState.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.main.MainViewModel

internal class FetchCountCoroutine(
    private val apiClient: MainViewModel,
    private val name: String,
    private val countState: MutableState<Int>,
    private val flagState: MutableState<Boolean>,
    private val textState: MutableState<String>,
    private val resetFlag: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        val response = apiClient.requestEmailCode(name)
        if (response != null) {
            countState.value = response
            flagState.value = false
            textState.value = ""
        }
        // resetFlag is cleared whether or not the request returned a value.
        resetFlag.value = false
    }
}
