/*
 * Sends a DELETE request for the account and logs the user out only if the client reports success.
 */
package app.ui2

import androidx.lifecycle.viewModelScope
import app.main.runLogout
import app.main.MainViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeleteAccountCoroutine(
    private val client: MainViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val ok = client.request("DELETE", "/account", null)
        if (ok) {
            // The logout is launched in the view model's scope instead of the scope passed in, so
            // it is not bound to the caller's coroutine.
            client.viewModelScope.launch { client.runLogout(false) }
        }
    }
}
