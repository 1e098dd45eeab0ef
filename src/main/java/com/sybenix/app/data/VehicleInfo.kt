/*
 * Serializable record whose snake_case JSON keys map onto camelCase properties.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only index must be present when decoding; a missing next_at stays null, and other absent fields
 * take their defaults.
 */
@Serializable
data class VehicleInfo(
    val index: Int,
    @SerialName("next_at") val nextAt: Double? = null,
    @SerialName("reached_at") val reachedAt: Double = 0.0,
    val milestones: List<Double> = emptyList(),
    @SerialName("hyperspace_at") val hyperspaceAt: Double = 4_000_000.0,
) {
    /** The same as [hyperspaceAt]. */
    val nextThreshold: Double get() = hyperspaceAt
}
