/*
 * Holds one chat draft; photos default to empty and flagged defaults to true.
 */
package app.ui2

import com.sybenix.app.data.ChatMessage
import java.time.LocalDate

class ChatDraft(
    val key: String,
    val date: LocalDate? = null,
    val message: ChatMessage? = null,
    val photos: List<String> = emptyList(),
    val flagged: Boolean = true,
)
