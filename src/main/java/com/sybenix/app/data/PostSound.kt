/*
 * Serializable post audio: url is required, title defaults empty, duration 0.0.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class PostSound(
    val url: String,
    val title: String = "",
    val duration: Double = 0.0
)
