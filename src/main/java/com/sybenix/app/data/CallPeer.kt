package com.sybenix.app.data

import kotlinx.serialization.Serializable

// A single participant's live state in the call.
@Serializable
data class CallPeer(
    val user: CallUser,
    val state: String = "",
    val seq: Int = 0,
    val mic: Boolean = true,
    val cam: Boolean = false
)
