package app.ui2

import android.content.Context
import app.call.E2EManager
import app.main.MainViewModel
import com.sybenix.app.data.ChatMessage

/** Builds viewer items from chat messages, decrypting encrypted media, and opens the media selection at the touched quadrant. */
class ChatMessagesLoader(
    val messages: List<ChatMessage>,
    val touchPosition: Z0.c_2,
    val appContext: Context,
    val repository: MainViewModel,
    val layoutState: H0.c0_2,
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

        val position = touchPosition.a
        val value = layoutState.value as Z0.d_2?
        val size = messages.size
        var i = 1
        // A quadrant is picked only with more than one message, a non-null layoutState and
        // value.a(position) true. Otherwise index 0 is used.
        if (value != null && size > 1 && value.a(position)) {
            val dx = Z0.c_2.f(position) - value.a
            val d1 = value.d()
            val f1 = 2.0f
            val i2 = if (dx > d1 / f1) 1 else 0
            val i3 = if (Z0.c_2.g(position) - value.b > value.c() / f1) 1 else 0

            // Pick the quadrant of the touched cell, depending on how many items are shown.
            i = Math.min(
                size,
                4
            )
            // Example with 3 items: the left column gives 0, the right column gives 1 on top and 2
            // below. With 4 or more items, bottom-right gives 2 + 1 = 3.
            i = when (i) {
                2 -> if (i2 != 0) i2 else 0
                3 -> if (i2 == 0) 0 else if (i3 != 0) 2 else i2
                else -> (if (i3 != 0) 2 else 0) + i2
            }
        } else {
            i = 0
        }
        // result holds one item per message in the same order, so i indexes it directly.
        MediaSelection.update(i, result)
    }
}
