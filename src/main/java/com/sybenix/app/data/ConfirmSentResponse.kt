/*
 * Decoded reply to a confirmation send, giving the new app state and destination.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When resend_in is absent, resendIn becomes 60.
 */
@Serializable
data class ConfirmSentResponse(
    val state: AppState,
    @SerialName("sent_to") val sentTo: String,
    @SerialName("resend_in") val resendIn: Int = 60,
)
