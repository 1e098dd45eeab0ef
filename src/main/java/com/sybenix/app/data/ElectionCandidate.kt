/*
 * Serializable candidate pairing a UserCard with a vote count that defaults to zero when absent.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable data class ElectionCandidate(val user: UserCard, val votes: Int = 0)
