/*
 * Wraps leaderboard entries for deserialization; a missing entries field decodes as an empty list.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable data class RankingResponse(val entries: List<RankEntry> = emptyList())
