/*
 * Wraps one CatalogExtension under the extension key when serialized.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionResponse(
    val extension: CatalogExtension,
)
