package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** Wrapper holding the current election state. */
@Serializable data class ElectionResponse(val election: ElectionState)
