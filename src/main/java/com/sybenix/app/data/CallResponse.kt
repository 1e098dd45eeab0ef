package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The call plus its ICE servers.
@Serializable
data class CallResponse(
    val call: CallInfo? = null,
    @SerialName("ice_servers") val iceServers: List<IceServerJson> = emptyList()
)
