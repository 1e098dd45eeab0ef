/*
 * Holds preview text with an optional preview key, serialized as t and k.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A missing t decodes as empty text, and a missing k as null.
 */
@Serializable
data class E2EPreview(
    @SerialName("t") val text: String = "",
    @SerialName("k") val previewKey: String? = null,
) {
    /** The same as [previewKey]. */
    val key: String? get() = previewKey
}
