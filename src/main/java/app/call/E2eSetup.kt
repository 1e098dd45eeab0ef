package app.call

import android.app.Application
import android.content.Context
import com.sybenix.app.data.MyKeys
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal object E2eSetup {

    suspend fun run(userId: Int, app: Application, api: ApiClient) {
        E2EManager.mutex.withLock {
            // If the session already matches this account, nothing to do.
            if (
                E2EManager.currentUserId == userId &&
                E2EManager.state.value == ClientState.Ready
            ) return

            // Switching accounts: remember the new user and load its local state.
            E2EManager.appContext   = app.applicationContext
            E2EManager.currentUserId = userId
            app.getSharedPreferences("e2e", Context.MODE_PRIVATE)
                .edit().putInt("current", userId).apply()
            E2EManager.knownKeys = E2EManager.loadKnownKeys(app, userId)
            val stored = E2EManager.loadStored(app, userId)

            val mine = try {
                api.json.decodeFromString(MyKeys.serializer(), api.request("GET", "/e2e/me", null))
            } catch (e: ApiException) {
                // Server not reachable: fall back to the local copy.
                if (stored != null) E2EManager.restoreSession(userId, stored)
                return@withLock
            }

            if (stored != null && mine.publicKey == stored.pub && E2EManager.restoreSession(userId, stored)) {
                return@withLock
            }

            if (stored != null && mine.publicKey == null) {
                // No key on the server yet: upload the stored key and its backup, ignoring failures.
                runCatching {
                    api.request("PUT", "/e2e/me", JsonObject(mapOf(
                        "public" to JsonPrimitive(stored.pub),
                        "backup" to JsonPrimitive(stored.backup),
                    )))
                }
                E2EManager.restoreSession(userId, stored)
                return@withLock
            }

            if (mine.publicKey == null && E2EManager.createBackup(app, api, userId, replace = false)) {
                return@withLock
            }

            // Keys could not be restored or created: drop the local copy and lock.
            if (stored != null) E2EManager.saveStored(app, userId, null)
            E2EManager.session = null
            E2EManager.state.value = ClientState.Locked
        }
    }
}
