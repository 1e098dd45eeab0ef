package app.ui2

import app.main.MainViewModel
import app.core.MiscHelpers
import com.sybenix.app.data.Post

class PostDeleter(
    private val client: MainViewModel,
    private val post: Post,
    private val onDeleted: () -> Unit,
) {
    suspend fun run() {
        val path = MiscHelpers.concatWithInt(post.id, "/posts/")
        val deleted = client.request("DELETE", path, null)
        // Comparing with true means both false and null skip onDeleted.
        if (deleted == true) {
            onDeleted()
        }
    }
}
