/*
 * Decodes a page with its version; the id may be missing from the input.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ExtensionPageResponse(
    val id: String = "",
    val version: String,
    val page: String,
)
