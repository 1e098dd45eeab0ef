/*
 * Wraps one MediaItem decoded from the "media" key of a JSON object.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class MediaResponse(val media: MediaItem)
