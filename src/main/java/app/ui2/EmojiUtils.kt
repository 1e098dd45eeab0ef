/*
 * Keeps shared emoji data: a volatile slot for a cached recent list, an ordered map from category
 * name to one emoji, and a lazily built value. It also has two helpers, one that tests text for
 * non-ASCII characters and one that reads the recent emojis from shared preferences.
 */
package app.ui2

import android.content.Context

object EmojiUtils {
    @Volatile var recentCache: List<String>? = null

    /**
     * A LinkedHashMap iterates in insertion order, so categories come out in the order they are
     * listed.
     */
    val categories: LinkedHashMap<String, String> =
        linkedMapOf(
            "Smileys & Emotion" to "\uD83D\uDE00",
            "People & Body" to "\uD83D\uDC4B",
            "Animals & Nature" to "\uD83D\uDC3B",
            "Food & Drink" to "\uD83C\uDF54",
            "Travel & Places" to "\uD83D\uDE97",
            "Activities" to "\u26BD",
            "Objects" to "\uD83D\uDCA1",
            "Symbols" to "\uD83D\uDD23",
            "Flags" to "\uD83C\uDFC1",
        )

    val emojiLazy = lazy(ValueProvider(14))

    fun containsNonAscii(icon: String): Boolean {
        // Emoji are made of surrogate chars, which are above 127, so they return true. An empty
        // string returns false.
        for (element in icon) if (element.code > 127) return true
        return false
    }

    fun loadRecentEmojis(ctx: Context): ArrayList<String> {
        // If the key is missing, the "" default is returned, so !! does not throw.
        val str = ctx.getSharedPreferences("emoji", 0).getString("recent", "")!!
        val result = ArrayList<String>()
        // Recent emojis are stored as one string separated by \u0001
        for (token in str.split('\u0001')) if (token.isNotEmpty()) result += token
        return result
    }

}
