/*
 * When asked and online, posts a remote logout and ignores its failure, then always logs out
 * locally.
 */
package app.main

internal suspend fun MainViewModel.runLogout(clearRemote: Boolean) {
    if (clearRemote && isOnline()) {
        runCatching { api.request("POST", "/auth/logout", null) }
    }
    logout()
}
