/*
 * Holds one catalog extension decoded with kotlinx.serialization; only id and version are
 * required, so other absent JSON keys take defaults.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keeps both an optional single tab and a tabs list; an absent icon becomes sparkles.
 */
@Serializable
data class CatalogExtension(
    @SerialName("id") val id: String,
    val version: String,
    val name: Texts = Texts(),
    val description: Texts = Texts(),
    val author: String = "",
    val icon: String = "sparkles",
    @SerialName("tab") val tab: ExtensionTabInfo? = null,
    @SerialName("tabs") val tabs: List<ExtensionTabDef> = emptyList(),
    val permissions: List<String> = emptyList(),
    val collections: List<String> = emptyList(),
    @SerialName("official") val official: Boolean = false,
    val size: Int = 0,
    val installed: Boolean = false,
    val enabled: Boolean = false,
)
