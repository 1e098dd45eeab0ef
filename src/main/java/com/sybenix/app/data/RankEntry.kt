package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** One leaderboard entry. [delta] is optional and absent when not provided. */
@Serializable data class RankEntry(val rank: Int, val momentum: Double = 0.0, val competing: Boolean = true, val user: UserCard, val delta: Double? = null)
