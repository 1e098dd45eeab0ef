/*
 * Wraps one Challenge decoded from a JSON object under the key challenge.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ChallengeResponse(
    val challenge: Challenge
)
