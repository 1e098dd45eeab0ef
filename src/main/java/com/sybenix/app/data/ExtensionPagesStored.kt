/*
 * Serializable page and version pair whose serial name stays fixed even if the class is renamed.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sybenix.app.data.ExtensionPages.Stored")
data class ExtensionPagesStored(
    val version: String,
    val page: String,
)
