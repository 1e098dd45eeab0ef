/*
 * Deletes one comment on the server and hands the decoded post from the reply to a callback. When
 * offline, it only raises the offline notice, and API failures go to the session's error handler.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.PostResponse

/**
 * Comment delete request — sends a DELETE request to /comments/{id} and
 * passes the returned post to [onPostUpdated].
 */
suspend fun CommentDeleteRequest(
    session: MainViewModel,
    comment: CommentItem,
    onPostUpdated: (Any?) -> Unit
) {
    val path = "/comments/" + comment.id
    if (!session.isOnline()) {
        session.notifyOffline(true)
        return
    }
    try {
        val api = session.api
        val responseText = api.request("DELETE", path, null)
        val response = api.json.decodeFromString(PostResponse.serializer(), responseText)
        if (response != null) {
            onPostUpdated(response.post)
        }
    } catch (e: ApiException) {
        // A status code of 0 marks the session offline before the error is passed on.
        if (e.statusCode == 0) session.setOnline(false)
        session.handleError(e)
    }
}
