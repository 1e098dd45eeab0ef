package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * "t" = text, "m" = media key, "l" = link preview.
 */
@Serializable
data class E2EBody(
    val t: String = "",
    val m: E2EMediaKey? = null,
    val l: LinkPreview? = null,
)
