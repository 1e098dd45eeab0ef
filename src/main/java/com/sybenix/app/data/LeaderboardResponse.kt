package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * One page of a leaderboard. Missing keys decode as an empty page without an own entry.
 */
@Serializable
data class LeaderboardResponse(
    val entries: List<RankEntry> = emptyList(),
    val me: RankEntry? = null,
    val total: Int = 0,
)
