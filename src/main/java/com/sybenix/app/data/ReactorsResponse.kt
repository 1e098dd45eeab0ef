/*
 * Wraps per-user reactions under the reactions key, defaulting to an empty list when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable data class ReactorsResponse(val reactions: List<Reactor> = emptyList())
