/*
 * Pairs a media key with its MIME type.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized as k and mime; a missing mime decodes as empty.
 */
@Serializable
data class E2EMediaKey(
    @SerialName("k") val key: String,
    @SerialName("mime") val mimeType: String = "",
)
