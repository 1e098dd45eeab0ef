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
) {
    /** The same as [milestone]. */
    val milestoneReached: Boolean get() = milestone

    /** The same as [hyperspace]: the hyperspace threshold was crossed. */
    val thresholdCrossed: Boolean get() = hyperspace

    /** The momentum actually applied when [capped]: the same as [delta]. */
    val cappedAmount: Double? get() = delta
}
