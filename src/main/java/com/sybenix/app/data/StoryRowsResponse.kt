/*
 * Holds story rows; a missing rows key decodes as empty.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class StoryRowsResponse(val rows: List<StoryRow> = emptyList())
