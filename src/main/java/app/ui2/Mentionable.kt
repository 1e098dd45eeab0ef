package app.ui2

/** A piece of a message's text as [LinkExtractor.splitLinks] cuts it: a [Link], a [Mention] or [PlainText]. */
interface Mentionable

/** Text between links and mentions. */
data class PlainText(val text: String) : Mentionable
