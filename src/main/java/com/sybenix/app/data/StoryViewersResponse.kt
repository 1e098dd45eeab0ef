/*
 * Serializable wrapper for a viewer list; a missing `viewers` field decodes as an empty list.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class StoryViewersResponse(val viewers: List<StoryViewer> = emptyList())
