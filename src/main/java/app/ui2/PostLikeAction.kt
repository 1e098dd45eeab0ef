/*
 * Sends a like request for one post and, when the response decodes, hands the returned post to
 * onResult; offline or failed calls end without calling it.
 */
package app.ui2

import com.sybenix.app.data.Post
import com.sybenix.app.data.PostResponse
import app.call.ApiException
import app.main.MainViewModel

internal class PostLikeAction(
    private val vm: MainViewModel,
    private val post: Post,
    private val onResult: Function1<Post?, Unit?>
) {
    suspend fun run() {
        val path = "/posts/${post.id}/like"
        var result: PostResponse? = null
        if (!vm.isOnline()) {
            vm.notifyOffline(true)
            return
        }
        try {
            val json = vm.api.json
            val data = vm.api.request("POST", path, null)
            result = json.decodeFromString<PostResponse>(data)
        } catch (e: ApiException) {
            // A status code of 0 marks the app offline before the error is reported.
            if (e.statusCode == 0) vm.setOnline(false)
            vm.handleError(e)
        }
        result?.let { onResult(it.post) }
    }
}
