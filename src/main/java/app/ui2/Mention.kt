package app.ui2


/** A mention of [user], shown as [text]. */
internal data class Mention(val user: String, val text: String) : Mentionable
