package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A response without extensions decodes as an empty catalog.
 */
@Serializable
data class CatalogResponse(
    val extensions: List<CatalogExtension> = emptyList(),
    // Maximum number of tabs; 3 when absent.
    @SerialName("max_tabs") val maxTabs: Int = 3,
)
