/*
 * Sends a DELETE request to the avatar settings path.
 */
package app.ui2

import app.main.MainViewModel

class RemoveAvatarJob(
    val client: MainViewModel,
) {
    suspend fun run() {
        client.request("DELETE", "/settings/avatar")
    }
}
