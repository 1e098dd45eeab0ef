package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** Wrapper around a single [DecayDetail]. */
@Serializable
data class DecayDetailResponse(val decay: DecayDetail)
