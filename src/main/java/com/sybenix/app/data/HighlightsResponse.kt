/*
 * Wraps a highlights list; if the field is absent, it decodes as empty.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class HighlightsResponse(val highlights: List<Highlight> = emptyList())
