/*
 * Toggles a comment's like: it sends POST when the comment is not liked and DELETE when it is,
 * decodes the reply into a PostResponse and passes its post to onSuccess. If the client reports
 * offline, it shows the offline notice and sends nothing. onSuccess is not called whenever no
 * response is obtained.
 */
package app.ui2

import app.call.ApiException
import app.main.MainViewModel
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.PostResponse

suspend fun CommentLikeAction(
    client: MainViewModel,
    comment: CommentItem,
    onSuccess: (com.sybenix.app.data.Post) -> Unit
) {
    // Example: a comment with liked = true and id 42 sends DELETE /comments/42/like, while liked =
    // false sends POST to the same path.
    val method = if (comment.liked) "DELETE" else "POST"
    val path = "/comments/${comment.id}/like"

    val response: PostResponse? = if (method == "GET") {
        try {
            val raw = client.api.request(method, path, null)
            client.putCache("get:$path", raw)
            client.setOnline(true)
            client.api.json.decodeFromString(PostResponse.serializer(), raw)
        } catch (error: ApiException) {
            if (error.statusCode != 0) {
                client.handleError(error)
                null
            } else {
                client.lookupCachedKey(false, "get:", path)?.let { cached ->
                    runCatching {
                        client.api.json.decodeFromString(PostResponse.serializer(), cached)
                    }.getOrNull()
                }
            }
        }
    } else if (!client.isOnline()) {
        client.notifyOffline(true)
        null
    } else {
        val json = client.api.json
        try {
            val raw = client.api.request(method, path, null)
            json.decodeFromString(PostResponse.serializer(), raw)
        } catch (error: ApiException) {
            // A status code of 0 is treated here as no reply from the server, so the client is
            // switched offline; the error still reaches handleError in every failure case.
            if (error.statusCode == 0) {
                client.setOnline(false)
            }
            client.handleError(error)
            null
        }
    }

    if (response == null) return

    onSuccess(response.post)
}
