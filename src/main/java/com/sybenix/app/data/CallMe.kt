package com.sybenix.app.data

import kotlinx.serialization.Serializable

// Own participant state in a call and the associated device.
@Serializable
data class CallMe(
    val state: String = "",
    val device: String? = null
)
