/*
 * Holds one user's profile summary decoded from JSON, mapping snake_case keys through SerialName;
 * only username and displayName are required, and three getters simply mirror id, following and
 * private.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys take their defaults, so a payload without id gives a null userId, and one without
 * private gives isPrivate false.
 */
@Serializable
data class UserCard(
    val username: String,
    @SerialName("display_name") val displayName: String,
    val avatar: String? = null,
    val vehicle: Int = 0,
    @SerialName("is_me") val isMe: Boolean = false,
    val following: Boolean = false,
    @SerialName("follows_me") val followsMe: Boolean = false,
    val friend: Boolean = false,
    val `private`: Boolean = false,
    val id: Int? = null,
) {
    /** The same as [id]. */
    val userId: Int? get() = id

    /** The same as [following]. */
    val isFollowing: Boolean get() = following

    /** The same as [private]. */
    val isPrivate: Boolean get() = `private`
}
