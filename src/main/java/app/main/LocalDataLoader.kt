/*
 * Runs E2eSetup for the user on the IO dispatcher and discards any failure it throws.
 */
package app.main

import app.call.E2eSetup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.loadLocalData(userId: Int) {
    runCatching {
        withContext(Dispatchers.IO) {
            E2eSetup.run(userId, getApplication(), api)
        }
    }
}
