/*
 * Describes one followed item by kind, with optional username, decay or group references.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only kind is required when decoding.
 */
@Serializable
data class DecayFollow(
    val kind: String,
    val label: String = "",
    val username: String? = null,
    @SerialName("decay_id") val decayId: Int? = null,
    @SerialName("group_id") val groupId: Int? = null,
    val name: String? = null,
)
