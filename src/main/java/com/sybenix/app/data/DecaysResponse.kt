/*
 * Wraps a list of decay details.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

/**
 * A missing decays field decodes as an empty list.
 */
@Serializable
data class DecaysResponse(val decays: List<DecayDetail> = emptyList())
