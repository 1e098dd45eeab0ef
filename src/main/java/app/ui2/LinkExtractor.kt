/*
 * Splits chat text into links, mentions and plain text, and derives link data from that split.
 * splitLinks scans URL matches from left to right, trims trailing punctuation, skips matches
 * without a dotted domain, and hands each stretch between kept links to addMentions, which cuts it
 * into Mention and PlainText pieces. extractUrls and previewFor build on splitLinks, so a preview
 * is kept only if its url equals one of the normalized link urls.
 */
package app.ui2

import com.sybenix.app.data.ChatMessage
import com.sybenix.app.data.LinkPreview

import java.net.URI

object LinkExtractor {
    val urlPattern: Regex =
        Regex("""(?:https?://|www\.)[^\s<>"]+""", RegexOption.IGNORE_CASE)

    val mentionPattern: Regex =
        Regex("""@([A-Za-z0-9_.\-]{3,40})""")

    val trailingPunctuationPattern: Regex =
        Regex("""[.,;:!?'")\]}]+$""")

    val domainPattern: Regex =
        Regex("""[A-Za-z0-9]\.[A-Za-z]{2,}""")

    val schemePattern: Regex =
        Regex("""^https?://""", RegexOption.IGNORE_CASE)

    fun extractUrls(text: String): List<String> =
        splitLinks(text).mapNotNull { (it as? Link)?.url }

    fun previewFor(message: ChatMessage): LinkPreview? =
        message.linkPreview.takeIf {
            !message.isSealed && it != null && extractUrls(message.text).contains(it.url)
        }

    /**
     * A parse failure or a URI with no host is caught by runCatching and yields an empty string.
     */
    fun hostOf(url: String): String =
        runCatching { URI(url).host.removePrefix("www.") }.getOrDefault("")

    fun splitLinks(text: String): List<Mentionable> {
        val result = mutableListOf<Mentionable>()
        var last = 0

        for (match in urlPattern.findAll(text)) {
            val raw = match.value
            val value = raw.replace(trailingPunctuationPattern, "")

            if (!domainPattern.containsMatchIn(value)) continue

            addMentions(
                text.substring(last, match.range.first),
                result
            )

            result += Link(
                url = if (schemePattern.containsMatchIn(value)) value else "https://$value",
                text = value
            )

            // Trimmed trailing punctuation stays in the following plain text.
            last = match.range.first + value.length
        }

        addMentions(text.substring(last), result)
        return result
    }

    fun addMentions(text: String, result: MutableList<Mentionable>) {
        var cursor = 0

        for (match in mentionPattern.findAll(text)) {
            if (match.range.first > cursor) {
                result += PlainText(text.substring(cursor, match.range.first))
            }

            result += Mention(
                user = match.groupValues[1],
                text = match.value
            )

            // The cursor moves past the whole match, including the @.
            cursor = match.range.last + 1
        }

        if (cursor < text.length) {
            result += PlainText(text.substring(cursor))
        }
    }
}
