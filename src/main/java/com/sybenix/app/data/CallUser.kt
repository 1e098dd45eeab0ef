/*
 * Serializable call participant whose JSON keys id and display_name map to userId and displayName.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CallUser(
    @SerialName("id") val userId: Int,
    val username: String = "",
    @SerialName("display_name") val displayName: String = "",
    val avatar: String? = null,
)
