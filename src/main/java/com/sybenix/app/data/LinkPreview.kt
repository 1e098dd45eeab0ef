package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Only url is required; a missing text is "", a missing image null and missing sizes 0.
 * [image] is a base64 thumbnail, [width] and [height] are its pixel size.
 */
@Serializable
data class LinkPreview(
    val url: String,
    val title: String = "",
    val description: String = "",
    val image: String? = null,
    val width: Int = 0,
    val height: Int = 0,
)
