/*
 * Sends DELETE for /posts/<id> through the view model and calls onDeleted only when the request
 * returns exactly true.
 */
package app.ui2

import app.main.MainViewModel
import com.sybenix.app.data.Post

class PostDeleter(
    private val client: MainViewModel,
    private val post: Post,
    private val onDeleted: () -> Unit,
) {
    suspend fun run() {
        val path = "/posts/" + post.id
        val deleted = client.request("DELETE", path, null)
        if (deleted == true) {
            onDeleted()
        }
    }
}
