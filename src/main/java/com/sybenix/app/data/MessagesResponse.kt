package com.sybenix.app.data

// Messages plus the read marker, typing state and reactions.
@kotlinx.serialization.Serializable
data class MessagesResponse(
    val messages: List<ChatMessage>,
    @kotlinx.serialization.SerialName("read_upto") val readUpto: Int = 0,
    val typing: List<Typing> = emptyList(),
    val reactions: Map<String, List<Reaction>> = emptyMap(),
    @kotlinx.serialization.SerialName("reacted_ids") val reactedIds: List<Int> = emptyList(),
)
