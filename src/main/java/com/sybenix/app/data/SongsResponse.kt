/*
 * Serializable wrapper for a song list; a missing songs field decodes as an empty list.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class SongsResponse(
    val songs: List<Song> = emptyList(),
)
