/*
 * Removes the current user from a conversation with a DELETE request. Only on success does it
 * schedule a sync and run the cancel action.
 */
package app.ui2

import app.main.MainViewModel

internal suspend fun leaveConversationCoroutine(
    client: MainViewModel,
    conversationId: Int,
    actions: ActionSet
) {
    if (client.request(method = "DELETE", path = "/conversations/$conversationId/members/me", body = null)) {
        client.scheduleSync()
        actions.onCancel()
        actions.onCancel()
    }
}
