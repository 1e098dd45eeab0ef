package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Ответ со списком уведомлений и числом заявок (requests).
 */
@Serializable
data class NotificationsResponse(
    val items: List<NotificationItem>,
    val requests: Int = 0,
)
