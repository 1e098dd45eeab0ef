package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * A missing or null "preview" means the server found no preview for the url.
 */
@Serializable
data class LinkPreviewResponse(
    val preview: LinkPreview? = null
)
