package app.main

import app.call.AccountKeyStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainViewModel.loadLocalData(userId: Int) {
    // Any failure loading local data is swallowed, and the caller never sees it.
    runCatching {
        withContext(Dispatchers.IO) {
            AccountKeyStore.loadLocalData(userId, getApplication(), api)
        }
    }
}
