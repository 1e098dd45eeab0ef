package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A new chat message as the update poll reports it. Only id and conversation_id are required.
 * [group] is the group's name, null for a direct chat.
 */
@Serializable
data class UpdateMessage(
    val id: Int,
    @SerialName("conversation_id") val conversationId: Int,
    val sender: String = "",
    val text: String = "",
    val group: String? = null,
    @SerialName("media_kind") val mediaKind: String? = null,
    val sealed: Boolean = false,
)
