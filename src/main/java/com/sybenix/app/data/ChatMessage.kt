package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// A message line within a conversation.
@Serializable
data class ChatMessage(
    val id: Int,
    val text: String = "",
    val at: String,
    val user: UserCard? = null,
    val mine: Boolean = false,
    val media: MediaItem? = null,
    val share: Share? = null,
    @SerialName("mentions_me") val mentionsMe: Boolean = false,
    val reply: ReplyRef? = null,
    val reactions: List<Reaction> = emptyList(),
    val e2e: ReaderEnvelope? = null,
    @SerialName("sealed") val isSealed: Boolean = false,
    val kind: String? = null,
    val target: UserCard? = null,
    @SerialName("target_me") val targetMe: Boolean = false,
    val call: CallLine? = null,
    @SerialName("link") val linkPreview: LinkPreview? = null
) {
    /** The same as [mine]. */
    val isMine: Boolean get() = mine
}
