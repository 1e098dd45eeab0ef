/*
 * Serializable batch of new messages and notifications with their latest ids; snake_case JSON keys
 * map via SerialName, and absent keys decode to empty lists, zero ids or null.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Updates(
    val messages: List<UpdateMessage> = emptyList(),
    val notifications: List<UpdateNotification> = emptyList(),
    @SerialName("latest_message_id") val latestMessageId: Int = 0,
    @SerialName("latest_notification_id") val latestNotificationId: Int = 0,
    @SerialName("unread_chats") val unreadChats: List<Int>? = null,
    @SerialName("unread_notifications") val unreadNotifications: List<Int>? = null,
)
