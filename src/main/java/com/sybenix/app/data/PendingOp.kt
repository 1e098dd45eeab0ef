package com.sybenix.app.data

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Body and eventId default to null, so serialized entries may omit them.
 */
@Serializable
data class PendingOp(
    val id: String,
    val method: String,
    val path: String,
    val body: JsonElement? = null,
    val eventId: Int? = null,
) {
    /** The same as [eventId]: the local event that queued this op. */
    val localEventId: Int? get() = eventId
}
