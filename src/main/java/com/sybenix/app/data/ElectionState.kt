package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Election state: whether voting is open, its timing, the vote count against
 * the number needed, the user's own vote, the leading candidates and the
 * elected user.
 */
@Serializable
data class ElectionState(
    val open: Boolean = false,
    @SerialName("closes_at") val closesAt: String? = null,
    @SerialName("opened_at") val openedAt: String? = null,
    val voters: Int = 0,
    val needed: Int = 10,
    @SerialName("my_vote") val myVote: UserCard? = null,
    val top: List<ElectionCandidate> = emptyList(),
    val larper: UserCard? = null,
    @SerialName("next_at") val nextAt: String? = null,
)
