package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Expects the single conversation nested under a required "conversation" JSON key.
 */
@Serializable
data class ConversationResponse(
    val conversation: Conversation
)
