package com.sybenix.app.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Decay(
    val base: Double,
    val threshold: Double,
    @SerialName("catalyst_mode") val catalystMode: String,
    @SerialName("catalyst_a") val catalystA: Double,
    @SerialName("catalyst_b") val catalystB: Double,
    val streak: Int = 0,
    @SerialName("today_gain") val todayGain: Double = 0.0,
    val tonight: Double = 0.0,
    @SerialName("public") val isPublic: Boolean = false,
    val follow: DecayFollow? = null,
    @SerialName("locked_by") val lockedBy: String? = null,
    /** Gains of the last 24 hours that feed the decay; falls back to [todayGain] when absent. */
    @SerialName("global_gain_momentum_24h") val globalGainMomentum24h: Double = todayGain,
)
