package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * "t" = text, "m" = media key, "l" = link preview.
 */
@Serializable
data class E2EBody(
    @SerialName("t") val text: String = "",
    @SerialName("m") val media: E2EMediaKey? = null,
    @SerialName("l") val preview: LinkPreview? = null,
) {
    /** The same as [media]. */
    val mediaKey: E2EMediaKey? get() = media

    /** The same as [preview]. */
    val linkPreview: LinkPreview? get() = preview
}
