/*
 * Serializable call description that maps snake_case JSON keys to properties. Fields that are
 * absent fall back to defaults, such as status "ringing" and max 8.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallInfo(
    val id: Int,
    @SerialName("conversation_id") val conversationId: Int,
    val group: Boolean = false,
    val title: String = "",
    val video: Boolean = false,
    val status: String = "ringing",
    val reason: String? = null,
    @SerialName("started_by") val startedBy: CallUser? = null,
    @SerialName("answered_at") val answeredAt: String? = null,
    val max: Int = 8,
    val me: CallMe? = null,
    val participants: List<CallPeer> = emptyList(),
) {
    /**
     * Builds a call for a conversation with id 0, leaving every other field at its default.
     */
    constructor(conversationId: Int, video: Boolean) : this(
        id = 0, conversationId = conversationId, video = video,
    )
}
