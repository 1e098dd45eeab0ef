/*
 * Serializable record of an installed extension, where only id and version must be present in the
 * input.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * When a key is absent, decoding leaves enabled false and tabs and permissions empty.
 */
@Serializable
data class InstalledExtension(
    val id: String,
    val version: String,
    val name: Texts = Texts(),
    val icon: String = "sparkles",
    val tab: ExtensionTabInfo? = null,
    val enabled: Boolean = false,
    val tabs: List<ExtensionTabDef> = emptyList(),
    val permissions: List<String> = emptyList(),
)
