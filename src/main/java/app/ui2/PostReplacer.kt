/*
 * Returns the replacement for any post with the same id; otherwise returns the post unchanged.
 */
package app.ui2

import com.sybenix.app.data.Post
import java.util.function.UnaryOperator

class PostReplacer(private val replacement: Post) : UnaryOperator<Post> {
    override fun apply(post: Post): Post {
        return if (post.id == replacement.id) replacement else post
    }
}
