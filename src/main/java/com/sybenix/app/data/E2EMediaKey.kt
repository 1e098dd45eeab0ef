package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Decoding fails without k; a missing mime becomes an empty string.
 */
@Serializable
data class E2EMediaKey(
    val k: String,
    val mime: String = "",
)
