/*
 * Wraps aggregated reaction rows; an absent reactions field decodes as an empty list.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable data class ReactionsResponse(val reactions: List<Reaction> = emptyList())
