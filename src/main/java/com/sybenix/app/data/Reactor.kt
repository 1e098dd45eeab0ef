package com.sybenix.app.data

import kotlinx.serialization.Serializable

/** One user's reaction. */
@Serializable data class Reactor(val user: UserCard, val emoji: String)
