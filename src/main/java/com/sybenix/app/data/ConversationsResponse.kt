/*
 * Wraps a serializable list of Conversation values under a conversations key.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ConversationsResponse(
    val conversations: List<Conversation>
)
