/*
 * Serializable song record in which only id and title must be present when decoding.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Song(
    val id: Long,
    val title: String,
    val artist: String = "",
    val cover: String? = null,
)
