package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * Both fields may be absent: t becomes empty, k stays null.
 */
@Serializable
data class E2EPreview(
    val t: String = "",
    val k: String? = null,
)
