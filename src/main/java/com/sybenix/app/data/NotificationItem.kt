package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Один элемент лога уведомлений.
 * Все nullable-поля опциональны.
 */
@Serializable
data class NotificationItem(
    val id: Int,
    val kind: String,
    val actor: UserCard,
    @SerialName("post_id") val postId: Int? = null,
    @SerialName("post_thumb") val postThumb: String? = null,
    val challenge: ChallengeRef? = null,
    val read: Boolean = false,
    val at: String,
    val rule: NamedRef? = null,
    val group: NamedRef? = null,
    val comment: String? = null,
)
