/*
 * Serializable group entry; banner may be null, while open, members and member default to false or
 * zero.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class GroupHit(
    val id: Int,
    val name: String,
    val banner: String? = null,
    val open: Boolean = false,
    val members: Int = 0,
    val member: Boolean = false,
)
