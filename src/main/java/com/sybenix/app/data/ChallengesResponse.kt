/*
 * Wraps the Challenge list decoded from a JSON object under the key challenges.
 */
package com.sybenix.app.data

import kotlinx.serialization.Serializable

@Serializable
data class ChallengesResponse(
    val challenges: List<Challenge>
)
