/*
 * Serializable pair of a catalog extension and a page string, both required.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class InstallResponse(
    val extension: CatalogExtension,
    val page: String,
)
