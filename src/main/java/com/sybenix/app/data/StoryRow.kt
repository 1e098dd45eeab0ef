/*
 * Pairs a user card with its story list; unseen defaults to false when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StoryRow(
    @SerialName("user") val user: UserCard,
    @SerialName("stories") val stories: List<Story>,
    @SerialName("unseen") val unseen: Boolean = false
)
