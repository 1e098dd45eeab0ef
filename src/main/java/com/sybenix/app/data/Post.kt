/*
 * Describes a single post as a data class that kotlinx.serialization encodes and decodes as JSON.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id, kind, at and user have no defaults, so decoding fails when any of them is missing;
 * other absent keys become null, an empty list, zero or false, and commentList is read from the
 * comment_list key.
 */
@Serializable
data class Post(
    val sound: PostSound? = null,
    val location: PostLocation? = null,
    val triggers: List<Trigger> = emptyList(),
    val id: Int,
    val kind: String,
    val text: String = "",
    val vehicle: String? = null,
    val at: String,
    val user: com.sybenix.app.data.UserCard,
    val media: List<MediaItem> = emptyList(),
    val tags: List<com.sybenix.app.data.UserCard> = emptyList(),
    val likes: Int = 0,
    val liked: Boolean = false,
    val comments: Int = 0,
    val mine: Boolean = false,
    @SerialName("comment_list") val commentList: List<CommentItem> = emptyList(),
    val rule: FeedRule? = null,
)
