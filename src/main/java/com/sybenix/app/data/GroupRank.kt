package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** one row of a group ranking */
@Serializable
data class GroupRank(
    val rank: Int,
    val id: Int,
    val name: String,
    val banner: String? = null,
    val members: Int = 0,
    val total: Double = 0.0,
    val member: Boolean = false,
    val delta: Double? = null,
)
