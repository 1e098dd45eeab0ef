/*
 * Serializable record whose fields all have defaults, so even an empty JSON object decodes.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class LeaderboardEntry(
    val user: UserCard? = null,
    val score: Double = 0.0,
    val rank: Int? = null,
    val reward: Double = 0.0
)
