package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * One member who is typing; kind is "text", or "audio" while recording a voice message.
 */
@Serializable
data class Typing(
    val name: String = "",
    val kind: String = "text",
)
