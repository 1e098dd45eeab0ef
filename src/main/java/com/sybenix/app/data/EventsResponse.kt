/*
 * Wraps a list of events, and a missing events key decodes as an empty list.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class EventsResponse(val events: List<Event> = emptyList())
