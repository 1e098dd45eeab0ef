/*
 * Decodes one member entry from JSON, and a missing "public" field becomes null.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberKey(
    @SerialName("user_id") val userId: Int,
    val username: String,
    @SerialName("public") val `public`: String? = null,
)
