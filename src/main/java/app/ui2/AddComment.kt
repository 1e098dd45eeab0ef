/*
 * Posts a comment, or a reply when replyTo is set, and on success swaps in the returned post,
 * clears the composer and local state, and records the replied-to thread in highlights. If the
 * client is offline or an ApiException is thrown, the call ends with all the states untouched.
 */
package app.ui2

import app.call.ApiException
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import app.main.MainViewModel
import androidx.compose.runtime.MutableState
import com.sybenix.app.data.CommentItem
import com.sybenix.app.data.PostResponse

suspend fun addComment(
    client: MainViewModel,
    postId: Int,
    text: String,
    replyTo: CommentItem?,
    post: MutableState<Any?>,
    composer: MutableState<Any?>,
    localState: MutableState<Any?>,
    highlights: MutableList<Int>,
) {
    val path = "/posts/" + postId + "/comments"
    val body = JsonObject(
        buildMap {
            put("text", JsonPrimitive(text))
            if (replyTo != null) {
                put("parent_id", JsonPrimitive(replyTo.id))
            }
        }
    )
    if (!client.isOnline()) {
        client.notifyOffline(true)
        return
    }
    val result = try {
        val responseText = client.api.request("POST", path, body)
        client.api.json.decodeFromString<PostResponse>(responseText)
    } catch (error: ApiException) {
        // A status code of 0 counts as a lost connection, so the client is flagged offline before
        // handleError runs.
        if (error.statusCode == 0) {
            client.setOnline(false)
        }
        client.handleError(error)
        null
    }
    if (result != null) {
        post.value = result.post
        composer.value = ""
        localState.value = null
        // Keep the thread that received the reply expanded.
        val parentId = replyTo?.parentId ?: replyTo?.id
        // A reply to a reply uses its parentId. For example, replying to comment 7 with parentId 3
        // adds 3, and replying to top-level comment 7 adds 7; an id already present is not added
        // again.
        if (parentId != null && !highlights.contains(parentId)) {
            highlights.add(parentId)
        }
    }
}
