package com.sybenix.app.data

// A single message returned by the server.
@kotlinx.serialization.Serializable
data class MessageResponse(val message: ChatMessage)
