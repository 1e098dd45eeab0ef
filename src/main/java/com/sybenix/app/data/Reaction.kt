package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** One aggregated reaction row. [mine] = did I react with this emoji. */
@Serializable data class Reaction(val emoji: String, val count: Int = 1, val mine: Boolean = false)
