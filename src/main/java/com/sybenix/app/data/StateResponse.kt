package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only "state" is required; missing flags decode as false, and missing numbers as null.
 */
@Serializable
data class StateResponse(
    val state: AppState,
    val delta: Double? = null,
    val milestone: Boolean = false,
    val capped: Boolean = false,
    val hyperspace: Boolean = false,
    @SerialName("event_id") val eventId: Int? = null,
)
