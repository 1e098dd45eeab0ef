package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; absent keys decode as "", null, 0.0 and "ranking".
 */
@Serializable
data class UpdateChallenge(
    val id: Int,
    val title: String = "",
    @SerialName("conversation_id") val conversationId: Int? = null,
    val rank: Int? = null,
    val reward: Double = 0.0,
    val mode: String = "ranking",
)
