/*
 * Serializable wrapper for a story list; a missing stories field decodes as an empty list.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class StoriesResponse(
    val stories: List<Story> = emptyList(),
)
