/*
 * Holds a decoded challenge summary, mapping the JSON key conversation_id to conversationId.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When keys are absent, rank decodes as null, reward as 0.0 and mode as "ranking".
 */
@Serializable
data class ChallengeRef(
    val id: Int,
    val title: String,
    @SerialName("conversation_id") val conversationId: Int,
    val rank: Int? = null,
    val reward: Double = 0.0,
    val mode: String = "ranking"
)
