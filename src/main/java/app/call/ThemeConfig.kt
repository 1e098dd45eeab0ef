/*
 * Calls E2EManager.createBackup for the current user, returning false when no user is set or the
 * call throws.
 */
package app.call

import android.content.Context

object ThemeConfig {
    suspend fun resolve(context: Context, repo: ApiClient): Boolean {
        val myId = E2EManager.currentUserId ?: return false
        return runCatching {
            E2EManager.createBackup(context, repo, myId, true)
        }.getOrDefault(false)
    }
}
