/*
 * Serializable server entry with a URL list and optional username and credential, all defaulted.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class IceServerJson(
    val urls: List<String> = emptyList(),
    val username: String? = null,
    val credential: String? = null,
)
