/*
 * Holds one comment with its author card, like count and optional parent comment id.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON decode to defaults: zero likes, not liked, null parentId.
 */
@Serializable
data class CommentItem(
    val id: Int,
    val text: String,
    val at: String,
    val user: UserCard,
    @SerialName("can_delete") val canDelete: Boolean = false,
    val likes: Int = 0,
    val liked: Boolean = false,
    @SerialName("parent_id") val parentId: Int? = null,
)
