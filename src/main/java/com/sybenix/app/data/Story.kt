/*
 * Models one story decoded from JSON by kotlinx.serialization, combining its author card, media
 * item, flags, triggers and an optional sound and view count.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails unless id, at, user and media are present; absent fields take the defaults here.
 */
@Serializable
data class Story(
    @SerialName("id") val id: Int,
    @SerialName("at") val at: String,
    @SerialName("expires_at") val expiresAt: String = "",
    @SerialName("active") val active: Boolean = true,
    @SerialName("user") val user: UserCard,
    @SerialName("mine") val mine: Boolean = false,
    @SerialName("seen") val seen: Boolean = false,
    @SerialName("media") val media: MediaItem,
    @SerialName("triggers") val triggers: List<Trigger> = emptyList(),
    @SerialName("sound") val sound: PostSound? = null,
    @SerialName("views") val views: Int? = null,
    @SerialName("can_reply") val canReply: Boolean = false,
    @SerialName("duration") val duration: Double = 5.0
)
