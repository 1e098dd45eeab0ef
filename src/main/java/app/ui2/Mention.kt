package app.ui2

import app.ui2.Mentionable as TextSegment

/** A mention of [user], shown as [text]. */
internal data class Mention(val user: String, val text: String) : TextSegment
