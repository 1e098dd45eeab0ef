package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * All fields default to 0, so an empty object or a missing "unread" key decodes.
 */
@Serializable
data class Unread(
    val messages: Int = 0,
    val notifications: Int = 0,
) {
    /** The badge count beside the notifications icon. */
    val count: Int get() = notifications
}
