package app.ui2

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import app.call.E2EManager
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage

/** Builds viewer items from chat messages, decrypting encrypted media, and opens the media selection at the touched quadrant. */
class ChatMessagesLoader(
    val messages: List<ChatMessage>,
    val touchPosition: Offset,
    val appContext: Context,
    val repository: MainViewModel,
    val layoutState: MutableState<*>,
) {
    suspend fun load() {
        val result = ArrayList<ViewerItem>(messages.size)
        for (message in messages) {
            // Every message must carry media, because a null media throws NullPointerException
            // here.
            val media = message.media!!
            val item: ViewerItem = if (!media.encrypted) {
                ViewerItem(media, message.text)
            } else {
                // A null result from cacheMedia falls back to the original url and thumb. A
                // non-null result replaces both with the cached copy.
                val cached =
                    E2EManager.cacheMedia(
                        appContext,
                        repository.api,
                        media,
                        false
                    )
                ViewerItem(
                    media.copy(
                        url = cached ?: media.url,
                        thumb = cached ?: media.thumb
                    ),
                    message.text
                )
            }
            result.add(item)
        }

        val position = touchPosition
        val value = layoutState.value as Rect?
        val size = messages.size
        var i = 1
        // A quadrant is picked only with more than one message, a non-null layoutState and
        // value.contains(position) true. Otherwise index 0 is used.
        if (value != null && size > 1 && value.contains(position)) {
            val right = if (position.x - value.left > value.width / 2) 1 else 0
            val bottom = if (position.y - value.top > value.height / 2) 1 else 0

            // Pick the quadrant of the touched cell, depending on how many items are shown.
            i = Math.min(
                size,
                4
            )
            // Example with 3 items: the left column gives 0, the right column gives 1 on top and 2
            // below. With 4 or more items, bottom-right gives 2 + 1 = 3.
            i = when (i) {
                2 -> if (right != 0) right else 0
                3 -> if (right == 0) 0 else if (bottom != 0) 2 else right
                else -> (if (bottom != 0) 2 else 0) + right
            }
        } else {
            i = 0
        }
        // result holds one item per message in the same order, so i indexes it directly.
        MediaSelection.update(i, result)
    }
}
