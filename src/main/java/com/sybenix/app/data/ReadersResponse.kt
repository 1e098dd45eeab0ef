package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Missing fields decode as an empty readers list and zero unread.
 */
@Serializable
data class ReadersResponse(
    val readers: List<UserCard> = emptyList(),
    val unread: Int = 0,
)
