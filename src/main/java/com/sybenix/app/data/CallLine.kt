package com.sybenix.app.data

import kotlinx.serialization.Serializable

// One row of the call log with its flags.
@Serializable
data class CallLine(
    val video: Boolean = false,
    val group: Boolean = false,
    val duration: Int? = null,
    val reason: String? = null,
    val outgoing: Boolean = false,
    val joined: Boolean = false
)
