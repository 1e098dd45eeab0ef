/*
 * Serializable highlight: id and title required, cover may be null, stories default empty.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class Highlight(
    val id: Int,
    val title: String,
    val cover: String? = null,
    val stories: List<Story> = emptyList(),
)
